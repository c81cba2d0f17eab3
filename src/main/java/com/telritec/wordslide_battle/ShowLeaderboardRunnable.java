package com.telritec.wordslide_battle;

/**
 * Runs gamesClient.g() on the UI thread; posted by runLeaderboardTask.
 */
class ShowLeaderboardRunnable implements Runnable {
    final PlayGamesHelper helper;

    ShowLeaderboardRunnable(PlayGamesHelper helper) {
        this.helper = helper;
    }

    public void run() {
        helper.gamesClient.g();
    }
}
