/*
 * Passes every click on an Android dialog to the owner's handleDialogClick, whichever button was
 * pressed.
 */
package com.telritec.wordslide_battle;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final DialogHost owner;

    DialogClickListener(DialogHost o) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handleDialogClick();
    }
}
