/*
 * Only dismisses the canceled wait dialog; it neither leaves the room nor clears the session.
 */
package com.telritec.wordslide_battle;

import android.content.DialogInterface;

class WaitCancelListener implements DialogInterface.OnCancelListener {
    final PlayGamesHelper helper;

    WaitCancelListener(PlayGamesHelper helper) {
        this.helper = helper;
    }

    ;

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
