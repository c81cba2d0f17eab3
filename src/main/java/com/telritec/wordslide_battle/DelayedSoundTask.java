/*
 * Timer task that plays the invites sound at full volume, but only while Settings.soundFxOn is
 * true.
 */
package com.telritec.wordslide_battle;

class DelayedSoundTask extends com.badlogic.gdx.utils.Timer.Task {
    final MainMenuScreen owner;

    DelayedSoundTask(MainMenuScreen g) {
        owner = g;
    }

    @Override
    public void run() {
        if (Settings.soundFxOn) {
            GameAssets.getInvitesSound().play(1);
        }
    }
}
