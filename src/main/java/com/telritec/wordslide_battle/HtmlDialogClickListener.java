/*
 * Closes the HTML dialog by cancelling it when its OK button is clicked.
 */
package com.telritec.wordslide_battle;

import android.content.DialogInterface;

class HtmlDialogClickListener implements DialogInterface.OnClickListener {
    final HtmlDialogRunnable dialogRunnable;

    HtmlDialogClickListener(HtmlDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
