/*
 * Holds a fixed pool of tiles and a doubly linked z-order over them, kept as index arrays with
 * head as the front-most tile and tail as the back-most. Grabbing or selecting a tile moves it to
 * the head, draw walks from tail to head so later tiles paint over earlier ones, and collectRow
 * walks from head so row order reflects depth. Callers read and write tile positions directly; the
 * board only reorders tiles and derives connected, selected and grab-offset state from those
 * positions.
 */
package com.telritec.wordslide_battle;

import java.util.ArrayList;

public class TileBoard {
    /**
     * Number of tiles in the pool and the length of tiles, nextIndex and prevIndex; every slot
     * always holds a tile.
     */
    final int capacity;
    /**
     * Seconds each stripe frame is shown; draw cycles through four striped sprites, so the pattern
     * repeats every 0.4 s.
     */
    final float stepInterval = 0.1f;

    private Tile[] tiles;
    /**
     * nextIndex[i] is the slot behind tile i in z-order, or -1 at the tail; prevIndex[i] is the
     * slot in front, or -1 at the head.
     */
    private int[] nextIndex;
    private int[] prevIndex;
    private int head;
    private int tail;
    /**
     * Exclusive vertical distance within which collectRow treats a tile as lying on a given row.
     */
    private int alignTolerance;
    private com.badlogic.gdx.graphics.g2d.Sprite solidSprite;
    private com.badlogic.gdx.graphics.g2d.Sprite[] stripedSprites;
    private com.badlogic.gdx.graphics.g2d.Sprite linkSprite;
    private com.badlogic.gdx.graphics.g2d.Sprite selectionSprite;
    /**
     * Scratch list reused by selectRun; its contents only mean something during that call.
     */
    private ArrayList<Tile> sameRowTiles;

    /**
     * Offset of the touch point from the grabbed tile's lower-left corner, set by grab and
     * snapNearest.
     */
    int grabOffsetX = 0;
    int grabOffsetY = 0;

    /**
     * Current run in left-to-right order, filled by selectRun; each tile in it has selected set.
     */
    public ArrayList<Tile> selection = new ArrayList<>();

    public TileBoard(int capacity, int alignTolerance) {
        this.capacity = capacity;
        this.sameRowTiles = new ArrayList<>(capacity);
        this.alignTolerance = alignTolerance;

        this.tiles = new Tile[capacity];
        this.nextIndex = new int[capacity];
        this.prevIndex = new int[capacity];
        this.head = 0;
        this.tail = capacity - 1;

        // The counter is a byte to match Tile.index, so capacity must be at most 127.
        for (byte i=0; i<capacity; ++i) {
            tiles[i] = new Tile(0, 0, '\0', i, null);
        }

        // Slot 0 gets prevIndex -1 from i - 1, marking it as head; the initial order is slot 0 in
        // front through the last slot at the back.
        for (int i=0; i<capacity-1; ++i) {
            nextIndex[i] = i + 1;
            prevIndex[i] = i - 1;
        }
        // With capacity 1 the loop does nothing and this sets prevIndex[0] to -1, so the one tile
        // is both head and tail.
        nextIndex[capacity-1] = -1;
        prevIndex[capacity-1] = capacity - 2;

        solidSprite = GameAssets.getTileHighlightSquare();
        stripedSprites = GameAssets.getHighlightSprites();
        linkSprite = GameAssets.getOverlapRegion();
        selectionSprite = GameAssets.getMeldRegion();
    }

    /**
     * Tiles are treated as 113 pixels square, so the centre is 56 in from the corner; squaring
     * avoids a root since results are only compared. Example: tile at (100, 200) and point (160,
     * 260) give (-4)^2 + (-4)^2 = 32.
     */
    private int distanceSquared(int x, int y, Tile t) {
        int xdist = t.posX + 56 - x;
        int ydist = t.posY + 56 - y;
        return xdist * xdist + ydist * ydist;
    }

    /**
     * Linear search for the first tile whose x equals xPos exactly; returns null when none
     * matches.
     */
    private static Tile findTileAt(ArrayList<Tile> list, int xPos) {
        int sz = list.size();
        for (int i=0; i<sz; ++i) {
            Tile t = list.get(i);
            if (t.posX == xPos) {
                return t;
            }
        }
        return null;
    }

    /**
     * Unlinks the slot and relinks it in front of the old head. Example with order 0,1,2: moving 2
     * sets nextIndex[1] = -1 and tail = 1, then links 2 before 0, giving 2,0,1.
     */
    private void moveToHead(int newTileIndex) {
        if (newTileIndex == this.head) {
            return;
        }
        int newNext = nextIndex[newTileIndex];
        int newPrev = prevIndex[newTileIndex];
        int oldHead = head;
        // newPrev is a real slot here because only the head has prevIndex -1, and the head
        // returned early.
        nextIndex[newPrev] = newNext;
        if (newNext >= 0) {
            prevIndex[newNext] = newPrev;
        } else {
            tail = newPrev;
        }
        prevIndex[oldHead] = newTileIndex;
        prevIndex[newTileIndex] = -1;
        nextIndex[newTileIndex] = oldHead;
        head = newTileIndex;
    }


    private void addToSelection(Tile tile) {
        selection.add(tile);
        tile.selected = true;
    }

    /**
     * Swaps pairs from both ends inward; for an odd size the middle element stays put.
     */
    public static void reverse(ArrayList<Tile> tiles) {
        int j = tiles.size() - 1;
        for (int i=0; i<tiles.size()/2; ++i) {
            Tile tmp = tiles.get(j);
            tiles.set(j, tiles.get(i));
            tiles.set(i, tmp);
            --j;
        }
    }

    /**
     * Fallback for grab: picks the tile whose centre is nearest over all slots, ties keeping the
     * lower slot, and grabs it only if it lies within one tile width and is not fixed. A fixed
     * nearest tile blocks the snap even when a movable tile is also close.
     */
    private boolean snapNearest(int x, int y) {
        Tile closest = tiles[0];
        int minDist = distanceSquared(x, y, closest);
        for (int i=1; i<capacity; ++i) {
            Tile t = tiles[i];
            int dist = distanceSquared(x, y, t);
            if (dist < minDist) {
                minDist = dist;
                closest = t;
            }
        }
        // Strict comparison, so a centre exactly 113 pixels away does not snap.
        if (minDist < 12769 && !closest.fixed) { // (113 * 113)
            grabOffsetX = x - closest.posX;
            grabOffsetY = y - closest.posY;
            bringToFront(closest);
            return true;
        }
        return false;
    }

    private boolean isAligned(int posY, int y) {
        return Math.abs(posY - y) < alignTolerance;
    }
    /**
     * Front-most tile, the one last grabbed or brought to front.
     */
    public Tile getTop() {
        return tiles[head];
    }

    public Tile getTile(int i) {
        return tiles[i];
    }

    /**
     * Appends each tile within alignTolerance of y from front to back and stamps drawOrder 0, -1,
     * -2, ..., so a higher drawOrder means nearer the front; TutorialScreen's neighbour search
     * uses this to prefer the upper of overlapping tiles.
     */
    public void collectRow(int y, ArrayList<Tile> accum) {
        int tileIndex = head;
        int drawOrder = 0;
        while (tileIndex >= 0) {
            Tile tile = tiles[tileIndex];
            if (isAligned(tile.posY, y)) {
                tile.drawOrder = drawOrder--;
                accum.add(tile);
            }
            tileIndex = nextIndex[tileIndex];
        }
    }

    public void bringToFront(Tile tile) {
        moveToHead(tile.index);
    }

    /**
     * Moves tiles to the head in list order, so the last listed ends in front: A, B, C yields
     * front order C, B, A.
     */
    public void bringToFront(ArrayList<Tile> tiles) {
        int sz = tiles.size();
        for (int i=0; i<sz; ++i) {
            Tile tile = tiles.get(i);
            moveToHead(tile.index);
        }
    }

    /**
     * Hit-tests front to back against each tile's 113-pixel square with edges excluded, skipping
     * fixed tiles, so the topmost movable tile under the point wins and becomes the head; with no
     * hit it falls back to snapNearest. Returns whether a tile was grabbed.
     */
    public boolean grab(int x, int y) {
        int tileIndex = head;
        while (tileIndex >= 0) {
            Tile tile = tiles[tileIndex];
            if (!(x > tile.posX && x < tile.posX + 113 && y > tile.posY && y < tile.posY + 113) || tile.fixed) {
                tileIndex = nextIndex[tileIndex];
                continue;
            }
            grabOffsetX = x - tile.posX;
            grabOffsetY = y - tile.posY;
            moveToHead(tileIndex);
            return true;
        }
        return snapNearest(x, y);
    }

    /**
     * Marks a tile connected when some tile behind it in z-order lies within a Manhattan distance
     * of 35 pixels, i.e. stacked almost on it; only the front tile of such a pair is marked, and
     * draw puts the link sprite on marked tiles.
     */
    public void markConnected() {
        int capacity = tiles.length;
        for (int i = 0; i < capacity; ++i) {
            // Every flag is reset first so pairs that have moved apart lose the mark.
            tiles[i].connected = false;
        }
        int tileIndex1 = head;
        while (tileIndex1 >= 0) {
            Tile tile1 = tiles[tileIndex1];
            int tileIndex2 = nextIndex[tileIndex1];
            while (tileIndex2 >= 0) {
                Tile tile2 = tiles[tileIndex2];
                int dist = Math.abs(tile2.posX - tile1.posX) + Math.abs(tile2.posY - tile1.posY);
                if (dist < 35) {
                    tile1.connected = true;
                }
                tileIndex2 = nextIndex[tileIndex2];
            }
            tileIndex1 = nextIndex[tileIndex1];
        }
    }

    /**
     * Plays the pop sound only when something was selected, then clears the flags and the list.
     */
    public void clearSelection() {
        int sz = selection.size();
        if (sz > 0) {
            if (Settings.soundFxOn) {
                GameAssets.getPopSound().play();
            }
            for (int i=0; i<sz; ++i) {
                Tile tile = selection.get(i);
                tile.selected = false;
            }
            selection.clear();
        }
    }

    /**
     * Collects the run of tiles on the top tile's row that lie exactly one tile width apart,
     * first to its left and then to its right, into the selection.  A run of a single tile
     * is discarded.  The run is then brought to the front, with the top tile in front of it.
     */
    public void selectRun() {
        // Clearing first also plays the pop sound if an earlier run existed.
        clearSelection();
        Tile anchor = getTop();
        sameRowTiles.clear();
        int tileIndex = head;
        while (tileIndex >= 0) {
            Tile tile = tiles[tileIndex];
            // Exact y equality here, unlike collectRow's tolerance, so only tiles laid out on the
            // very same row count.
            if (tile.posY == anchor.posY && tile.posX != anchor.posX) {
                sameRowTiles.add(tile);
            }
            tileIndex = nextIndex[tileIndex];
        }

        // extend run to the left
        int sz = sameRowTiles.size();
        // The loop is bounded by the candidate count because a run cannot be longer; each step
        // looks exactly 113 pixels further left and stops at the first gap.
        int targetX = anchor.posX;
        for (int i=0; i<sz; ++i) {
            targetX -= 113;
            Tile tile = findTileAt(sameRowTiles, targetX);
            if (tile != null) {
                addToSelection(tile);
            } else {
                break;
            }
        }
        // Left tiles were found nearest-first; reversing gives reading order before the anchor is
        // appended. Example: anchor at 339 finds 226 then 113, reversed to 113, 226, then 339.
        reverse(selection);
        addToSelection(anchor);

        // extend run to the right
        targetX = anchor.posX;
        for (int i=0; i<sz; ++i) {
            targetX += 113;
            Tile tile = findTileAt(sameRowTiles, targetX);
            if (tile != null) {
                addToSelection(tile);
            } else {
                break;
            }
        }
        // Only the anchor was found, so there is no run.
        if (selection.size() == 1) {
            selection.clear();
            anchor.selected = false;
        }
        if (!selection.isEmpty()) {
            if (Settings.soundFxOn) {
                GameAssets.getPopSound().play();
            }
        }
        bringToFront(selection);
        bringToFront(anchor);
    }

    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float stateTime) {
        // Frame index advances every stepInterval and wraps at 4; stateTime 0.25 gives 2.
        int stripeMask = (int)(stateTime / stepInterval) % 4;
        com.badlogic.gdx.graphics.g2d.Sprite stripeSprite = stripedSprites[stripeMask];

        // draw tiles from least to most recent
        int tileIndex = tail;
        // Walking prevIndex from the tail paints back to front, and each tile's overlays are drawn
        // right after it so tiles above cover them.
        while (tileIndex >= 0) {
            Tile tile = tiles[tileIndex];
            tile.sprite.setPosition(tile.posX, tile.posY);
            tile.sprite.draw(batch);
            if (tile.style == TileStyle.SOLID) {
                solidSprite.setPosition(tile.posX - 2, tile.posY + 2);
                solidSprite.draw(batch);
            } else if (tile.style == TileStyle.STRIPED) {
                stripeSprite.setPosition(tile.posX - 2, tile.posY + 2);
                stripeSprite.draw(batch);
            }
            if (tile.connected) {
                // Link marker sits near the tile's right edge.
                linkSprite.setPosition(tile.posX + 85, tile.posY + 17);
                linkSprite.draw(batch);
            }
            tileIndex = prevIndex[tileIndex];
        }
        // One marker on the right edge of each selected tile but the last, i.e. at each join in
        // the run; a selection of 0 or 1 tiles draws none.
        int selections = selection.size() - 1;
        for (int i=0; i<selections; ++i) {
            Tile tile = selection.get(i);
            selectionSprite.setPosition(tile.posX + 105, tile.posY);
            selectionSprite.draw(batch);
        }
    }
}
