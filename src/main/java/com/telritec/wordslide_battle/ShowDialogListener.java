/*
 * Click handler that ignores which button was pressed and shows the host's dialog.
 */
package com.telritec.wordslide_battle;

import android.content.DialogInterface;

class ShowDialogListener implements DialogInterface.OnClickListener {

	final DialogHost activity;

	ShowDialogListener(DialogHost activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.getDialog().show();
	}

}
