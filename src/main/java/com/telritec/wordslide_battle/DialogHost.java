package com.telritec.wordslide_battle;

import android.app.Dialog;

/**
 * Owner of a dialog whose button clicks come back through DialogClickListener.
 */
interface DialogHost {

    void handleDialogClick();

    Dialog getDialog();
}
