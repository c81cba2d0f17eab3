/*
 * Timer task that, when it fires, plays the achievement sound if sound effects are on and then
 * reveals the tutorial screen's continue button.
 */
package com.telritec.wordslide_battle;

class ShowContinueTask extends com.badlogic.gdx.utils.Timer.Task {
    final TutorialScreen screen;
    ShowContinueTask(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (Settings.soundFxOn) {
            GameAssets.getAchievementSound().play(1.0f);
        }
        screen.continueButton.setVisible(true);
    }
}
