/*
 * Plays the applause sound when sound effects are on; the winner banner runs it after each
 * spin-and-grow pass.
 */
package com.telritec.wordslide_battle;

class ResultsSoundTask extends com.badlogic.gdx.utils.Timer.Task {
    final MatchResultsScreen owner;

    ResultsSoundTask(MatchResultsScreen g) {
        owner = g;
    }

    @Override
    public void run() {
        if (Settings.soundFxOn) {
            GameAssets.getApplauseSound().play(1);
        }
    }
}
