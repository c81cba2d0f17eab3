/*
 * Clears the activity window's keep-screen-on flag; allowScreenSleep posts it through
 * runOnUiThread so the change runs on the UI thread.
 */
package com.telritec.wordslide_battle;

import android.view.WindowManager;

class AllowScreenSleepRunnable implements Runnable {
    final PlayGamesHelper helper;

    AllowScreenSleepRunnable(PlayGamesHelper helper) {
        this.helper = helper;
    }

    public void run() {
        helper.activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
