/*
 * Timer task that plays the whoosh sound at full volume, but only while Settings.soundFxOn is
 * true.
 */
package com.telritec.wordslide_battle;

class WhooshSoundTask extends com.badlogic.gdx.utils.Timer.Task {
    final MainMenuScreen owner;

    WhooshSoundTask(MainMenuScreen g) {
        owner = g;
    }

    @Override
    public void run() {
        if (Settings.soundFxOn) {
            GameAssets.getWhooshSound().play(1);
        }
    }
}
