/*
 * Click handler that calls owner.openNextpeer() directly, playing no click sound first, unlike the
 * other menu buttons.
 */
package com.telritec.wordslide_battle;

class MatchMeListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen owner;

    MatchMeListener(MainMenuScreen g) {
        owner = g;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        owner.openNextpeer();
    }
}
