/*
 * A base dialog fragment that drops the dialog title, applies the NP___Theme_Dialog style, and
 * holds a public backgroundColor value.
 */
package com.pelverix.android;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public abstract class ThemedDialogFragment extends DialogFragment {
	/**
	 * The background color.
	 */
	public int backgroundColor = -731983;
	
	/*
	 * @see android.support.v4.app.DialogFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setStyle only takes effect before the dialog is created, which is why it is called in
		// onCreate.
		this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NP___Theme_Dialog);
	}
}
