package com.telritec.wordslide_battle;

/**
 * Belongs to AboutScreen, not the main menu. A click opens the game's page in the store.
 */
class RateItListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final AboutScreen owner;

    RateItListener(AboutScreen aboutScreen) {
        owner = aboutScreen;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);
        owner.game.dialogs.openStore();
    }
}
