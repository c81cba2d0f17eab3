package com.pelverix.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Confirm dialog that the user cannot cancel. It is configured only through the argument Bundle,
 * which the fragment keeps when it is recreated.
 */
public final class ConfirmAlertDialog extends ThemedDialogFragment {

	/**
	 * Confirm dialog listener
	 */
	public static interface ConfirmAlertListener {

		void onConfirmed(ThemedDialogFragment confirmAlertDialog);

	}

	// Args keys
	private static final String ARGS_TITLE_ICON_RES_ID = "args_title_icon";
	private static final String ARGS_TITLE_TEXT_RES_ID = "args_title_text";
	private static final String ARGS_DESCRIPTION_RES_ID = "args_description_res_id";
	private static final String ARGS_DESCRIPTION_TEXT = "args_description_res_text";
	private static final String ARGS_BUTTON_ICON_RES_ID = "args_button_icon";
	private static final String ARGS_BUTTON_TEXT_RES_ID = "args_button_text";

	private int iconResId; // Icon in the title
	private int titleResId; // Title text
	private int descriptionResId;
	private String descriptionText;
	private int buttonIconResId; // Icon in the Confirm button
	private int buttonTextResId; // Description in Confirm button

	private ConfirmAlertListener listener;

	/**
	 * Creates a new instance
	 * 
	 * @param iconResId
	 *            (Optional) Icon to be displayed next to the title
	 * @param titleResId
	 *            Alert title message
	 * @param descriptionResId
	 *            Alert description message
	 * @return An instantiated {@link ConfirmAlertDialog} instance
	 */
	static ConfirmAlertDialog create(int iconResId, int titleResId, int descriptionResId) {
		// Same as createWithResIds.
		return createWithResIds(iconResId, titleResId, descriptionResId);
	}

	/**
	 * Creates a new instance
	 * 
	 * @param iconResId
	 *            (Optional) Icon to be displayed next to the title
	 * @param titleResId
	 *            Alert title message
	 * @param descriptionResId
	 *            Alert description message
	 * @return An instantiated {@link ConfirmAlertDialog} instance
	 */
	static ConfirmAlertDialog createWithResIds(int iconResId, int titleResId,
			int descriptionResId) {
		Bundle args = new Bundle();

		args.putInt(ARGS_TITLE_ICON_RES_ID, iconResId);
		args.putInt(ARGS_TITLE_TEXT_RES_ID, titleResId);
		args.putInt(ARGS_DESCRIPTION_RES_ID, descriptionResId);
		// Zero means unset. onCreateView applies the button icon and text only when they are
		// greater than 0, so the layout defaults stay.
		args.putInt(ARGS_BUTTON_ICON_RES_ID, 0);
		args.putInt(ARGS_BUTTON_TEXT_RES_ID, 0);

		ConfirmAlertDialog dialog = new ConfirmAlertDialog();

		dialog.setArguments(args);
		
		return dialog;
	}
	
	/**
	 * Creates a new instance
	 * 
	 * @param iconResId
	 *            (Optional) Icon to be displayed next to the title
	 * @param description
	 *            Alert description message
	 * @return An instantiated {@link ConfirmAlertDialog} instance
	 */
	static ConfirmAlertDialog createWithText(int iconResId, String description) {
		Bundle args = new Bundle();

		args.putInt(ARGS_TITLE_ICON_RES_ID, iconResId);
		// A title of 0 hides the title view. No description id key is written, so onCreate reads
		// the text key instead.
		args.putInt(ARGS_TITLE_TEXT_RES_ID, 0);
		args.putString(ARGS_DESCRIPTION_TEXT, description);
		args.putInt(ARGS_BUTTON_ICON_RES_ID, 0);
		args.putInt(ARGS_BUTTON_TEXT_RES_ID, 0);

		ConfirmAlertDialog dialog = new ConfirmAlertDialog();

		dialog.setArguments(args);

		return dialog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.DialogFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Back press and outside touch do not close it; in this class only the confirm button
		// calls dismiss().
		this.setCancelable(false);

		// If the target fragment implements listener, then use it
		Fragment fragment = this.getTargetFragment();
		// The target fragment is picked up on every onCreate, so it is still reported to after
		// recreation. A listener set through setListener is held only in a field, so it is not
		// carried over; calling setListener after onCreate replaces the target fragment.
		if (fragment != null && fragment instanceof ConfirmAlertListener) {
			this.listener = (ConfirmAlertListener) fragment;
		}

		// Read the arguments
		Bundle args = getArguments();

		// Assumes arguments exist, so instances must come from the create methods.
		this.iconResId = args.getInt(ARGS_TITLE_ICON_RES_ID);
		this.titleResId = args.getInt(ARGS_TITLE_TEXT_RES_ID);
		// The id key wins over the text key. createWithResIds always writes it, even as 0, so text
		// is used only for createWithText instances. An id of 0 plus empty text hides the
		// description.
		if (args.containsKey(ARGS_DESCRIPTION_RES_ID)) {
			this.descriptionResId = args.getInt(ARGS_DESCRIPTION_RES_ID);
		} else if (args.containsKey(ARGS_DESCRIPTION_TEXT)) {
			this.descriptionText = args.getString(ARGS_DESCRIPTION_TEXT);
		}
		this.buttonIconResId = args.getInt(ARGS_BUTTON_ICON_RES_ID);
		this.buttonTextResId = args.getInt(ARGS_BUTTON_TEXT_RES_ID);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.np__dialog_confirm_alert, container, false);

		// Find all the UI components for easier access
		TextView title = (TextView) view.findViewById(R.id.np__dialog_alert_title);
		TextView description = (TextView) view.findViewById(R.id.np__dialog_alert_description);
		Button confirmButton = (Button) view.findViewById(R.id.np__dialog_alert_button_confirm);

		// Set the texts and icons
		title.setCompoundDrawablesWithIntrinsicBounds(this.iconResId, 0, 0, 0);

		// Set the title message
		if (this.titleResId > 0) {
			title.setText(this.titleResId);
		} else {
			title.setVisibility(View.GONE);
		}

		// Set the description message
		if (this.descriptionResId > 0) {
			description.setText(this.descriptionResId);
		} else if (!TextUtils.isEmpty(this.descriptionText)) {
			description.setText(this.descriptionText);
		} else {
			description.setVisibility(View.GONE);
		}

		// Set the confirm button icon and text
		if (this.buttonIconResId > 0) {
			confirmButton.setCompoundDrawablesWithIntrinsicBounds(this.buttonIconResId, 0, 0, 0);
		}
		if (this.buttonTextResId > 0) {
			confirmButton.setText(this.buttonTextResId);
		}

		// Create the click listeners
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If we have a listener, then tell that the user clicked the
				// confirm
				if (listener != null) {
					// The listener runs before dismiss().
					listener.onConfirmed(ConfirmAlertDialog.this);
				}

				// Dismiss the dialog
				dismiss();
			}
		});

		// Show the view
		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.DialogFragment#onDestroy()
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Drops the reference to the target fragment along with this one.
		this.listener = null;
	}

	/**
	 * Sets the {@link ConfirmAlertListener} for this instance
	 * 
	 * @param listener
	 */
	public final void setListener(ConfirmAlertListener listener) {
		this.listener = listener;
	}

}
