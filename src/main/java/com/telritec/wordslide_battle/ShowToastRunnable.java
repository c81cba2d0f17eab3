package com.telritec.wordslide_battle;

/**
 * Runs gameHelper.showToast(message) on the UI thread; posted by showToast.
 */
class ShowToastRunnable implements Runnable {
    final PlayGamesHelper helper;
    private final String message;

    ShowToastRunnable(PlayGamesHelper helper, String message) {
        this.helper = helper;
        this.message = message;
    }

    public void run() {
        helper.gameHelper.showToast(message);
    }
}
