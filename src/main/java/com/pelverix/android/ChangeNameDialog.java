/*
 * Shows a non-cancelable dialog where the player types a new name and sends it to the server.
 * onCreate reads the current name and error strings, onCreateView binds the views, and
 * onActivityCreated fills the field, restoring text saved by onSaveInstanceState under key_name.
 * onClick validates the trimmed input and starts an update request; success clears the cached
 * settings name, stores the new name in the profile and dismisses, while failure re-enables the
 * form with a connection error for a retry. The pending request lives in nameRequest, and cancel
 * or destroy cancels it.
 */
package com.pelverix.android;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

public final class ChangeNameDialog extends ThemedDialogFragment implements View.OnClickListener {

	/**
	 * Callback class, utilized to communicate name changes back to the calling entity
	 */
	static interface ChangeNameListener {

		/**
		 * Called after the server accepted the name and the profile was updated, just before
		 * dismissal.
		 */
		void onNameChanged();

		/**
		 * Called on a failed update; the dialog stays open and shows the connection error.
		 */
		void onNameFailed();

		/**
		 * Called when the negative button closes the dialog.
		 */
		void onCancelled();

	}

	private EditText nameField; // Text field of the new name
	/**
	 * Read from the profile in onCreate; used as the hint and to skip unchanged submissions.
	 */
	private String currentName; // Current name
	private String emptyNameError; // Error message
	private String connectionError; // Error message

	private ChangeNameListener listener; // Listener to report back to
	private ProgressBar progressBar;
	private Button positiveButton, negativeButton;
	private WebServiceRequest nameRequest = null;
	/**
	 * Text that onActivityCreated placed in the field or in the hint.
	 */
	private String savedName;

	/**
	 * Called in order to set this dialog's listener
	 * 
	 * @param listener
	 */
	public final void setListener(final ChangeNameListener listener) {
		this.listener = listener;
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.DialogFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Back press and outside touches cannot dismiss it; only the buttons or a successful
		// update close it.
		this.setCancelable(false);

		this.currentName = EntrypointClient.getInstance().getProfile().player.getName();

		// Errors
		final Context currentActivity = this.getActivity();
		// Resolved once here from the attached activity so the network callback can show them
		// later.
		this.emptyNameError = currentActivity.getString(R.string.np__dialog_changename_error_empty_name);
		this.connectionError = currentActivity.getString(R.string.np__dialog_changename_error_connection);
		
		Analytics.trackEvent("NPA_CHANGE_NAME_DIALOG_DISPLAY");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.np__dialog_changename, null, false);

		// Save UI components
		this.progressBar = (ProgressBar) view.findViewById(R.id.np__dialog_changename_title_progressbar);
		this.nameField = (EditText) view.findViewById(R.id.np__dialog_changename_text);
		this.negativeButton = (Button) view.findViewById(R.id.np__dialog_changename_button_negative);
		this.positiveButton = (Button) view.findViewById(R.id.np__dialog_changename_button_positive);
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);

		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// After recreation the typed text comes back from key_name and the hint is cleared. On a
		// first show the field starts empty with the current name as hint; for example, a current
		// name of Ann shows an empty field hinted Ann.
		if (savedInstanceState != null && savedInstanceState.containsKey("key_name")) {
			this.savedName = savedInstanceState.getString("key_name");
			this.nameField.setText(this.savedName);
			this.nameField.setHint("");
		} else {
			this.savedName = new String(this.currentName);
			this.nameField.setText("");
			this.nameField.setHint(this.savedName);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.DialogFragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		String name = null;
		if (this.nameField.getText() != null) {
			name = this.nameField.getText().toString();
		}

		// Blank text is not saved, so a recreated dialog falls back to the empty field with the
		// hint.
		if (!TextUtils.isEmpty(name)) {
			outState.putString("key_name", name);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.DialogFragment#onDestroy()
	 */
	@Override
	public final void onDestroy() {
		this.listener = null;

		// Cancels an update still pending at destruction; the listener was cleared first so
		// nothing is reported afterwards.
		if (this.nameRequest != null) {
			NetworkMonitor.getInstance().cancelRequest(this.nameRequest);
			this.nameRequest = null;
		}

		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View view) {
		final int id = view.getId();

		this.negativeButton.setOnClickListener(this);

		if (id == R.id.np__dialog_changename_button_positive) {
			// First, lookup the name
			String name = null;

			// Read the text
			if (this.nameField.getText() != null) {
				name = this.nameField.getText().toString();
			}

			// Verify this name
			if (TextUtils.isEmpty(name)) {
				this.nameField.setError(this.emptyNameError);
				return;
			}

			// Surrounding spaces are dropped before the second check, so "   " is rejected as
			// empty and " Bob " is sent as "Bob".
			name = name.trim();
			if (TextUtils.isEmpty(name)) {
				this.nameField.setError(this.emptyNameError);
				return;
			}

			// Unchanged after trimming, for example " Ann " when the current name is Ann: the
			// click does nothing and the dialog stays open.
			if (this.currentName.equals(name)) {
				// Nothing changed
				return;
			}

			this.showLoading();

			// Final copy for the anonymous callback, which writes it into the profile.
			final String trimmedName = name;
			this.nameRequest = NetworkMonitor.getInstance().updateDetails(name, new WebServiceCallback() {

				@Override
				public void onSuccess(final String result) {
					final EntrypointClient client = EntrypointClient.getInstance();

					// Invalidate the cached settings
					client.settings.setName(null);

					// Update profile
					client.getProfile().setName(trimmedName);

					// Set that the request sent
					ChangeNameDialog.this.nameRequest = null;
					
					Analytics.trackEvent("NPA_CHANGE_NAME_DIALOG_NAME_CHANGED");
					if (ChangeNameDialog.this.listener != null) {
						ChangeNameDialog.this.listener.onNameChanged();
					}
					
					ChangeNameDialog.this.dismiss();
				}

				@Override
				public void onFailure(final Throwable throwable, final String errorMessage) {
					// Remove the loading state
					ChangeNameDialog.this.progressBar.setVisibility(View.INVISIBLE);
					// Re-enables what showLoading disabled so the user can edit the name and
					// retry.
					ChangeNameDialog.this.nameField.setEnabled(true);
					ChangeNameDialog.this.positiveButton.setEnabled(true);

					// Show the connection error
					ChangeNameDialog.this.nameField.setError(connectionError);

					// Set that the request failed
					ChangeNameDialog.this.nameRequest = null;
					// Unlike success and cancel, failure leaves the dialog open.
					if (listener != null) {
						listener.onNameFailed();
					}
				}
			});
		} else if (id == R.id.np__dialog_changename_button_negative) {
			// Disables the form and, next, the negative button so no second click arrives while
			// dismissing.
			this.showLoading();
			
			this.negativeButton.setEnabled(false);
			
			// Stops an update still in flight before the cancel is reported.
			if (this.nameRequest != null) {
				NetworkMonitor.getInstance().cancelRequest(this.nameRequest);
			}
			
			Analytics.trackEvent("NPA_CHANGE_NAME_DIALOG_CANCELLED");
			if (this.listener != null) {
				this.listener.onCancelled();
			}
			
			this.dismiss();
		}
	}

	/**
	 * Displays the progress indicator over the UI
	 */
	private void showLoading() {
		// The negative button stays enabled during a request so the user can still cancel.
		this.progressBar.setVisibility(View.VISIBLE);

		this.nameField.setEnabled(false);
		this.positiveButton.setEnabled(false);
	}

}
