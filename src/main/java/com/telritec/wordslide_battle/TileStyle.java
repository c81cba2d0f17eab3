/*
 * Overlay that TileBoard.draw puts on a tile: none, animated stripes, or a solid square.
 */
package com.telritec.wordslide_battle;

public enum TileStyle {
    OFF, STRIPED, SOLID
}
