/*
 * Click handler that plays the click cue when sound effects are on, then switches to
 * owner.playMenu, passing null as switchMenu's second argument.
 */
package com.telritec.wordslide_battle;

class MultiplayerMainMenuListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen owner;

    MultiplayerMainMenuListener(MainMenuScreen c) {
        owner = c;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        if (Settings.soundFxOn) {
            GameAssets.getClick2Sound().play(1);
        }
        owner.switchMenu(owner.playMenu, null);
    }
}
