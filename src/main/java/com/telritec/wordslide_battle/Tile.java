/*
 * Mutable record for one letter tile: board position, letter, fixed slot index within a TileBoard,
 * sprite, highlight style and flags, with the constructor starting each tile unstyled,
 * unconnected, unselected and movable.
 */
package com.telritec.wordslide_battle;

class Tile {
    public int posX;
    public int posY;
    public char letter;
    public byte index;
    public com.badlogic.gdx.graphics.g2d.Sprite sprite;

    public TileStyle style;

    public int drawOrder;
    public boolean connected;
    public boolean selected;
    public boolean fixed;

    public Tile(int x, int y, char letter, byte index, com.badlogic.gdx.graphics.g2d.Sprite sprite) {
        this.posX = x;
        this.posY = y;
        this.letter = letter;
        this.index = index;
        this.sprite = sprite;

        this.style = TileStyle.OFF;
        this.connected = false;
        this.drawOrder = 0;
        this.selected = false;
        this.fixed = false;
    }
}
