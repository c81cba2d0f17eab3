/*
 * Turns keys and touches on the battle screen into tile moves. touchDown unprojects the press,
 * grabs the tile under it, and records the press time and start position. It also clears the
 * selection unless a selected tile was pressed, and turns off every tile's style. touchDragged
 * then moves that tile, or the whole selection, within fixed bounds. touchUp either fires the
 * bottom-right reset area or checks the word, first toggling the selection on a quick tap. The
 * three touch handlers share state kept on BattleScreen, and the drag and release logic depends on
 * the values touchDown sets. Every handler returns false, so the event is not reported as handled.
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.TimeUtils;

class GameInputHandler extends InputAdapter {
        final BattleScreen screen;

        GameInputHandler(BattleScreen screen) {
            this.screen = screen;
        }

        @Override
        public boolean keyDown(int keycode) {
            // back key
            if (keycode == 4)
                screen.game.quitDirector();

            // Key 62 (space) advances the director only when testMode is set.
            if (GameAssets.testMode) {
                // space key
                if (keycode == 62) {
                    screen.game.updateDirector();
                }
            }

            return false;
        }

        @Override
        public boolean touchDragged(int x, int y, int pointer) {
            // pressTime is the moment set by the latest touchDown.
            long heldTime = TimeUtils.millis() - screen.pressTime;
            // tileGrabbed holds the press's hitTest result, so a drag that began off a tile is
            // ignored.
            if (screen.state != LevelState.Running || !screen.tileGrabbed)
                return false;

            // touchVector is reused for each event; unproject turns the screen point into camera
            // world coordinates.
            screen.touchVector.set(x, y, 0);
            screen.game.camera.unproject(screen.touchVector);

            // Keeps the tile, relative to the set origin, within x -59 to 750 and y -15 to
            // screenTopMargin.
            int newX = (int) screen.touchVector.x - screen.tileSet.grabOffsetX;
            // For example, a touch at x 800 with grabOffsetX 30 gives 770, which is clamped to
            // 750.
            if (newX < -59) newX = -59;
            if (newX > 750) newX = 750;

            int newY = (int) screen.touchVector.y - screen.tileSet.grabOffsetY;
            if (newY < -15) newY = -15;
            if (newY > BattleScreen.screenTopMargin) newY = BattleScreen.screenTopMargin;

            Tile tile = screen.tileSet.getTop();

            // The deltas are measured from the tile's current position, not the press position, so
            // the rest of the selection moves by each step since the last move.
            int deltaX = newX - tile.posX;
            int deltaY = newY - tile.posY;

            // Ignores jitter: nothing moves until more than 100 has passed since the press
            // (pressTime) or the pointer is 10 away on an axis.
            if (heldTime > 100 || Math.abs(deltaX) >= 10 || Math.abs(deltaY) >= 10) {

                tile.posX = newX;
                tile.posY = newY;

                if (tile.selected) {
                    // move the rest of the selection along, keeping it inside the horizontal bounds
                    int min = 5000;
                    int max = -5000;

                    // Every other tile in the selection gets the same delta; min and max track their new
                    // x.
                    int tileCount = screen.tileSet.selection.size();
                    for (int i = 0; i < tileCount; i++) {
                        Tile t = screen.tileSet.selection.get(i);
                        if (t == tile)
                            continue;

                        t.posX += deltaX;
                        t.posY += deltaY;

                        // The grabbed tile is left out of min and max because its x was already
                        // clamped.
                        if (t.posX < min)
                            min = t.posX;
                        if (t.posX > max)
                            max = t.posX;
                    }

                    // Only x is corrected. For example, min -70 gives offset 11, and every
                    // selected tile, the grabbed one included, moves right by 11.
                    if (min < -59) {
                        int offset = -59 - min;
                        for (int i = 0; i < tileCount; i++) {
                            Tile t = screen.tileSet.selection.get(i);
                            t.posX = t.posX + offset;
                        }
                    }
                    // Both corrections can run during the same drag.
                    if (max > 750) {
                        int offset = 750 - max;
                        for (int i = 0; i < tileCount; i++) {
                            Tile t = screen.tileSet.selection.get(i);
                            t.posX = t.posX + offset;
                        }
                    }
                }
                else if (!screen.neighborsRechecked) {
                    // tile dragged far enough from where it was picked up
                    if ((Math.abs(newX - screen.grabX) > 57) ||
                            Math.abs(newY - screen.grabY) > 113) {
                        // grabX and grabY hold the tile's x and y at the press.
                        // Setting neighborsRechecked makes this fire once per press; the press handler clears
                        // it.
                        if (screen.leftNeighbor != null)
                            screen.checkWord(screen.leftNeighbor, false, true);
                        if (screen.rightNeighbor != null)
                            screen.checkWord(screen.rightNeighbor, false, true);
                        screen.neighborsRechecked = true;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            // All touch handling is skipped unless the level is Running.
            if (screen.state != LevelState.Running)
                return false;

            screen.touchVector.set(x, y, 0);
            screen.game.camera.unproject(screen.touchVector);

            // Clearing this flag lets the neighbour recheck fire once during this new press.
            screen.neighborsRechecked = false;

            // bottom-right button area
            if (screen.touchVector.x > 709 && screen.touchVector.y > WordSlideGame.viewportHeight - 60 - 30) {
                screen.bonusActive = true;
                if (Settings.soundFxOn)
                    GameAssets.getClick2Sound().play(1.0f);
            }

            screen.pressTime = TimeUtils.millis();
            // The result of grab decides whether later drags and the release act on a tile.
            screen.tileGrabbed = screen.tileSet.grab((int) screen.touchVector.x, (int) screen.touchVector.y);

            // The top tile is read and unmarked as connected whether or not the grab succeeded.
            Tile tile = screen.tileSet.getTop();
            tile.connected = false;

            // Pressing a tile that is already selected keeps the selection so it can be dragged as
            // a group; any other press clears it.
            if (!screen.tileGrabbed || !tile.selected) {
                screen.tileSet.clearSelection();
            }

            if (screen.tileGrabbed) {
                screen.updateNeighbors(tile);
                // grabX and grabY record where the drag started, for the distance check in
                // touchDragged.
                screen.grabY = tile.posY;
                screen.grabX = tile.posX;
            }

            // Styles of tiles 0 to 11 are switched off on every Running press.
            for (int i = 0; i < 12; i++) {
                Tile t = screen.tileSet.getTile(i);
                t.style = TileStyle.OFF;
            }

            return false;
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            screen.touchVector.set(x, y, 0);
            screen.game.camera.unproject(screen.touchVector);

            switch (screen.state) {

                // Releases in any other state do nothing, and tileGrabbed keeps its value.
                case Running:
                    if (screen.bonusActive && screen.touchVector.x > 709 && screen.touchVector.y > WordSlideGame.viewportHeight - 60 - 30) {
                        if (Settings.soundFxOn)
                            GameAssets.getWhooshSound().play(1.0f);
                        screen.resetTiles(false, true, 0);
                        screen.bonusActive = false;
                    }
                    else {
                        // bonusActive is cleared on every Running release, so a press in the area
                        // followed by a release outside it cancels that press.
                        screen.bonusActive = false;

                        if (screen.tileGrabbed) {
                            Tile tile = screen.tileSet.getTop();

                            // A release within 150 ms counts as a tap: a press at 1000 and a
                            // release at 1120 gives 120, so it toggles.
                            boolean toggled = TimeUtils.millis() - screen.pressTime < 150;
                            if (toggled) {
                                if (!tile.selected)
                                    screen.tileSet.selectRun();
                                else
                                    screen.tileSet.clearSelection();
                            }

                            // Every release of a grabbed tile checks its word and marks the
                            // connected tiles, even after a tap.
                            screen.checkWord(tile, true, false);
                            screen.tileSet.markConnected();

                            // Clearing the flag makes later drags do nothing until the next
                            // successful grab.
                            screen.tileGrabbed = false;
                        }
                    }
                    break;
            }

            return false;
        }
    }
