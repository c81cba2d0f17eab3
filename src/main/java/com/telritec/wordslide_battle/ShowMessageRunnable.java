package com.telritec.wordslide_battle;

/**
 * Passes title, then message, to gameHelper.showAlert on the UI thread; posted by showMessage.
 */
class ShowMessageRunnable implements Runnable {
    final PlayGamesHelper helper;
    private final String title;
    private final String message;

    ShowMessageRunnable(PlayGamesHelper helper, String title, String message) {
        this.helper = helper;
        this.title = title;
        this.message = message;
    }

    public void run() {
        helper.gameHelper.showAlert(title, message);
    }
}
