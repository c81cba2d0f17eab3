/*
 * Click handler on the about screen that plays the click cue when sound effects are on, then calls
 * owner.game.dialogs.shareGame().
 */
package com.telritec.wordslide_battle;

class ShareItListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

    final AboutScreen owner;

    ShareItListener(AboutScreen g) {
        owner = g;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        if (Settings.soundFxOn) {
            GameAssets.getClick2Sound().play(1);
        }

        owner.game.dialogs.shareGame();
    }
}
