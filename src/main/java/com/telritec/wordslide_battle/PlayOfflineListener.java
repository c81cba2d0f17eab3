/*
 * Click handler that plays the click cue when sound effects are on, then slides in
 * owner.practiceMenu through owner.slideInMenu.
 */
package com.telritec.wordslide_battle;

class PlayOfflineListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen owner;

    PlayOfflineListener(MainMenuScreen g) {
        owner = g;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        if (Settings.soundFxOn) {
            GameAssets.getClick2Sound().play(1);
        }

        owner.slideInMenu(owner.practiceMenu);
    }
}
