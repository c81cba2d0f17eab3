/*
 * Builds and shows an OK/Cancel alert on the UI thread, wiring each button to a listener that runs
 * its own optional action.
 */
package com.telritec.wordslide_battle;

import android.app.AlertDialog;

class ConfirmDialogRunnable implements Runnable {
    final AndroidPlatform platform;
    private final CharSequence title;
    private final String message;
    private final MainThreadAction okAction;
    private final MainThreadAction cancelAction;

    ConfirmDialogRunnable(AndroidPlatform platform, CharSequence title, String message, MainThreadAction okAction, MainThreadAction cancelAction) {
        this.platform = platform;
        this.title = title;
        this.message = message;
        this.okAction = okAction;
        this.cancelAction = cancelAction;
    }

    @Override
    public void run() {
        // The dialog is kept in platform.alertDialog, replacing any earlier reference; building it
        // needs the UI thread, which showConfirmDialog provides.
        platform.alertDialog = new AlertDialog.Builder(platform.activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new ConfirmOkListener(this, okAction))
                .setNegativeButton("Cancel", new ConfirmCancelListener(this, cancelAction))
                .create();
        platform.alertDialog.show();
    }
}
