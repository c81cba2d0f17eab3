package com.telritec.wordslide_battle;

/**
 * Hands showing the achievements to owner.game.platform after the optional click cue.
 */
class AchievementsListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen owner;

    AchievementsListener(MainMenuScreen g) {
        owner = g;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        if (Settings.soundFxOn) {
            GameAssets.getClick2Sound().play(1);
        }

        owner.game.platform.showAchievements();
    }

}
