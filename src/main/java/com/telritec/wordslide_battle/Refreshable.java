/*
 * Single-method callback; MultiplayerMatch implements it by sending the current round's words.
 */
package com.telritec.wordslide_battle;

public interface Refreshable {
    public void refresh();
}
