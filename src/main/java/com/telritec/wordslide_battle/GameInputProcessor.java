package com.telritec.wordslide_battle;

class GameInputProcessor extends com.badlogic.gdx.InputAdapter {
    final TutorialScreen owner;

    GameInputProcessor(TutorialScreen o) {
        owner = o;
    }

    public boolean keyDown(int keycode) {
        // 4 is the back key
        if (keycode == 4) {
            // return to main menu
            owner.game.setScreen(owner.game.getMenuScreen());
        }
        // Returning false leaves the key unconsumed, so other input handlers still receive it.
        return false;
    }

    /**
     * Acts only while tileGrabbed is set. Moves the held tile to the touch point relative to the
     * board origin, clamped to x -59..747 and y -15..TutorialScreen.panelY.
     */
    public boolean touchDragged(int x, int y, int pointer) {
        int touchX = 0;
        int touchY = 0;
        if (owner.tileGrabbed) {
            owner.touchPoint.set(x, y, 0);
            owner.game.camera.unproject(owner.touchPoint);
            touchX = (int) owner.touchPoint.x - owner.activeBoard.grabOffsetX;
            if (touchX < -59)
                touchX = -59;
            if (touchX > 747)
                touchX = 747;
            touchY = (int) owner.touchPoint.y - owner.activeBoard.grabOffsetY;
            if (touchY < -15)
                touchY = -15;
            if (touchY > TutorialScreen.panelY)
                touchY = TutorialScreen.panelY;
            Tile dragTile = owner.activeBoard.getTop();
            dragTile.posX = touchX;
            dragTile.posY = touchY;
            // owner.grabX holds the tile's start x and owner.grabY its start y, so x is compared
            // with x. Moving more than 57 across or 113 down re-checks both neighbours once;
            // neighborsRechecked blocks repeats until the next touch-down.
            if (!owner.neighborsRechecked && (Math.abs(touchX - owner.grabX) > 57 || Math.abs(touchY - owner.grabY) > 113)) {
                if (owner.leftTile != null)
                    owner.checkWord(owner.leftTile, false, true);
                if (owner.rightTile != null)
                    owner.checkWord(owner.rightTile, false, true);
                owner.neighborsRechecked = true;
            }
        }
        return false;
    }

    public boolean touchDown(int x, int y, int pointer, int button) {
        owner.touchPoint.set(x, y, 0);
        owner.game.camera.unproject(owner.touchPoint);
        // Each touch-down clears neighborsRechecked so that a new drag can re-check neighbours.
        owner.neighborsRechecked = false;
        owner.tileGrabbed = owner.activeBoard.grab((int) owner.touchPoint.x, (int) owner.touchPoint.y);
        Tile selectedTile = owner.activeBoard.getTop();
        selectedTile.connected = false;
        if (owner.tileGrabbed) {
            owner.updateNeighbours(selectedTile);
            // The start position is kept for the drag check.
            owner.grabY = selectedTile.posY;
            owner.grabX = selectedTile.posX;
        }
        // Every tile's style resets to OFF on each touch-down, whether or not a tile was hit.
        for (int i = 0; i < owner.activeBoard.capacity; i++)
            owner.activeBoard.getTile(i).style = TileStyle.OFF;
        return false;
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        owner.touchPoint.set(x, y, 0);
        owner.game.camera.unproject(owner.touchPoint);
        if (owner.tileGrabbed) {
            Tile selectedTile = owner.activeBoard.getTop();
            owner.checkWord(selectedTile, true, false);
        }
        // The selection is always cleared, even when no tile was held.
        owner.activeBoard.clearSelection();
        owner.tileGrabbed = false;
        return false;
    }
}
