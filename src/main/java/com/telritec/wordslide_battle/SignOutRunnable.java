package com.telritec.wordslide_battle;

/**
 * Runs gameHelper.signOut() on the UI thread; posted by signOut.
 */
class SignOutRunnable implements Runnable {
    final PlayGamesHelper helper;

    SignOutRunnable(PlayGamesHelper helper) {
        this.helper = helper;
    }

    public void run() {
        helper.gameHelper.signOut();
    }
}
