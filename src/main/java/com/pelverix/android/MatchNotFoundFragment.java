package com.pelverix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class MatchNotFoundFragment extends BaseNextpeerFragment {

	interface MatchNotFoundListener extends SupportedDelegate {
		/**
		 * User has confirmed this screen.
		 */
		void onConfirm();
	}

	private MatchNotFoundListener	listener	= null;

	@Override
	public void onStart() {
		super.onStart();

		// Set the title of the activity
		getActivity().setTitle(R.string.np__match_not_found_title);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.np__fragment, container, false);
	}

	@Override
	void onNextpeerFragmentWillDisplay() {
		Analytics.trackEvent("NPA_MATCH_NOT_FOUND_DISPLAY");
	}

	/**
	 * The alert is shown from onResume, so it appears again each time the screen resumes.
	 * Confirming it is the only path to onConfirm.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Show the alert dialog
		showAlertDialog(0, R.string.np__match_not_found_dialog_text);
	}

	@Override
	public void onConfirmed(final ThemedDialogFragment dialog) {
		// Track event that user has confirmed
		Analytics.trackEvent("NPA_MATCH_NOT_FOUND_TAPPED_CONFIRM");

		// Notify the listener that user has confirmed
		if (listener != null) {
			listener.onConfirm();
		}
	}

	@Override
	void onNextpeerFragmentBackPressed() {
		// Track event that the dialog has been cancelled
		Analytics.trackEvent("NPA_MATCH_NOT_FOUND_CANCELLED");
	}

	@Override
	ScreenType getDelegateKey() {
		return ScreenType.MatchNotFound;
	}

	@Override
	protected boolean usesSupportedDelegate() {
		return true;
	}

	@Override
	protected void onDelegateAttached(final SupportedDelegate delegate) {
		// The delegate is cast without a check, so the delegate for ScreenType.MatchNotFound must
		// implement MatchNotFoundListener.
		listener = (MatchNotFoundListener) delegate;
	}

	@Override
	protected void detachDelegate() {
		listener = null;
	}
}
