package com.telritec.wordslide_battle;

/**
 * Nulls session before showMainMenu, so later messages no longer reach the match.
 */
class SessionDetachRunnable implements Runnable {
    final PlayGamesHelper helper;

    SessionDetachRunnable(PlayGamesHelper helper) {
        this.helper = helper;
    }

    public void run() {
        helper.session = null;
        helper.host.showMainMenu();
    }
}
