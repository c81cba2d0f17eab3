/*
 * Runnable that plays the stamp explosion sound at full volume, but only while Settings.soundFxOn
 * is true.
 */
package com.telritec.wordslide_battle;

class PlaySoundRunnable implements Runnable {
    final MainMenuScreen owner;

    PlaySoundRunnable(MainMenuScreen g) {
        owner = g;
    }
    @Override
    public void run() {
        if (Settings.soundFxOn) {
            GameAssets.getStampExplosionSound().play(1);
        }
    }
}
