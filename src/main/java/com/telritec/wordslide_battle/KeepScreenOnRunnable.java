/*
 * Sets the window keep-screen-on flag on the UI thread while a room is created or joined;
 * AllowScreenSleepRunnable clears it.
 */
package com.telritec.wordslide_battle;

import android.view.WindowManager;

class KeepScreenOnRunnable implements Runnable {
    final PlayGamesHelper helper;

    KeepScreenOnRunnable(PlayGamesHelper helper) {
        this.helper = helper;
    }

    public void run() {
        helper.activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
