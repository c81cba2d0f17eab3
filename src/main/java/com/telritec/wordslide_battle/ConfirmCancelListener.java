/*
 * Runs the optional cancel action when the confirm dialog's Cancel button is clicked; with a null
 * action the click only closes the dialog.
 */
package com.telritec.wordslide_battle;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final ConfirmDialogRunnable dialogRunnable;
    private final MainThreadAction action;

    ConfirmCancelListener(ConfirmDialogRunnable dialogRunnable, MainThreadAction action) {
        this.dialogRunnable = dialogRunnable;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            action.run();
        }
    }
}
