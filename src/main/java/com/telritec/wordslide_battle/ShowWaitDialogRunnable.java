/*
 * Shows an indeterminate, cancelable progress dialog on the UI thread and stores it in waitDialog,
 * where dismissWaitDialog finds it later.
 */
package com.telritec.wordslide_battle;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ShowWaitDialogRunnable implements Runnable {
    final PlayGamesHelper helper;
    private final DialogInterface.OnCancelListener listener;
    private final String message;

    ShowWaitDialogRunnable(PlayGamesHelper helper, String message, DialogInterface.OnCancelListener listener) {
        this.helper = helper;
        this.message = message;
        this.listener = listener;
    }

    public void run() {
        // The two true arguments make the dialog indeterminate and cancelable; a cancel calls
        // listener.
        helper.waitDialog = ProgressDialog.show(helper.activity, "Please wait...", message, true, true, listener);
    }
}
