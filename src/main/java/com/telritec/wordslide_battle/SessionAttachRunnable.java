/*
 * Run on the game thread through postRunnable, it makes the helper's current session the host's
 * director.
 */
package com.telritec.wordslide_battle;

class SessionAttachRunnable implements Runnable {
    final PlayGamesHelper helper;

    SessionAttachRunnable(PlayGamesHelper helper) {
        this.helper = helper;
    }

    public void run() {
        helper.host.setDirector(helper.session);
    }
}
