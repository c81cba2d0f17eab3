package com.pelverix.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

/**
 * Subclasses opt into a delegate by overriding usesSupportedDelegate and returning a key from
 * getDelegateKey; the hosting activity supplies the delegate.
 */
public abstract class BaseNextpeerFragment extends Fragment implements
	ConfirmAlertDialog.ConfirmAlertListener {

	interface SupportedDelegateProvider extends SupportedDelegate {
		SupportedDelegate getSupportedDelegate(final ScreenType key);
	}

	abstract ScreenType getDelegateKey();

	abstract void onNextpeerFragmentWillDisplay();

	abstract void onNextpeerFragmentBackPressed();

	/**
	 * Contains 'true' if fragment is currently attached to an activity
	 */
	private boolean attached = false;

	/**
	 * Contains a progress dialog object to notify user while processing long
	 * tasks
	 */
	private ProgressDialog progressDialog = null;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		attached = true;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Remove indication flag
		attached = false;
	}

	/**
	 * @return Reports if fragment is currently attached to an activity of type
	 *         {@link Activity}
	 */
	protected final boolean isAttached() {
		return attached;
	}

	/**
	 * Called when the fragment is dismissed, replaced or popped, to release its resources
	 */
	protected void onNextpeerFragmentShouldClearResources() {
	}

	@Override
	public void onStart() {
		super.onStart();

		FragmentActivity activity = getActivity();

		// The delegate is only looked up when the subclass opts in and the activity is a
		// SupportedDelegateProvider. A null key or a null delegate skips onDelegateAttached.
		if (usesSupportedDelegate() && activity != null
				&& activity instanceof SupportedDelegateProvider) {
			final ScreenType delegateKey = getDelegateKey();

			if (delegateKey != null) {
				SupportedDelegate delegate = ((SupportedDelegateProvider) activity)
						.getSupportedDelegate(delegateKey);

				if (delegate != null) {
					onDelegateAttached(delegate);
				}
			}
		}

		// Rebuilt on every onStart for the current activity. It is not cancelable, so a listener
		// set through setProgressCancelListener fires only on an explicit cancel.
		progressDialog = new ProgressDialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setCancelable(false);

	}

	@Override
	public void onStop() {
		super.onStop();

		// Detach and hide on stop, so no delegate or dialog outlives the visible fragment.
		if (usesSupportedDelegate()) {
			detachDelegate();
		}

		// Hide progress dialog
		hideProgress();
	}

	public boolean shouldRetry() {
		return true;
	}

	public void onDismissed() {
	}

	/**
	 * Shows a progress dialog based on given {@code message} param.
	 * Does nothing if fragment is not attached to an activity.
	 */
	protected final void showProgress(final String message) {
		// Show it
		if (!attached) {
			// Also a no-op before the first onStart, when no dialog exists yet.
			return;
		}

		if (progressDialog != null) {
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	/**
	 * Dismisses the progress dialog
	 */
	protected final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Sets a listener to be notified when progress dialog is canceled
	 */
	protected final void setProgressCancelListener(
			DialogInterface.OnCancelListener listener) {
		if (progressDialog != null) {
			progressDialog.setOnCancelListener(listener);
		}
	}

	protected boolean usesSupportedDelegate() {
		return false;
	}

	protected void onDelegateAttached(SupportedDelegate delegate) {
	}

	protected void detachDelegate() {

	}

	@Override
	public void onConfirmed(ThemedDialogFragment event) {
	}

	final void showAlertDialog(int titleRes, int descriptionRes) {
		// Passes a fixed value, which showColoredAlertDialog stores as the dialog's
		// backgroundColor.
		showColoredAlertDialog(titleRes, descriptionRes, -731983);
	}

	final void showColoredAlertDialog(int titleRes, int descriptionRes, final int bgDrawableRes) {

		if (!attached) {
			// Fragment detached
			Logger.logError("showAlertDialog failed, fragment detached");
			return;
		}

		FragmentManager fragmentManager = getFragmentManager();

		// The tag check keeps at most one alert in this fragment manager; a request made while one
		// is showing is dropped.
		if (fragmentManager.findFragmentByTag("NPUIAlertDialogFragment") == null) {
			ConfirmAlertDialog alertDialog = ConfirmAlertDialog.createWithResIds(
					R.drawable.np__ic_dialog_error, titleRes, descriptionRes);
			alertDialog.backgroundColor = bgDrawableRes;
			// Targets this fragment, which implements ConfirmAlertListener, so the dialog can
			// reach it.
			alertDialog.setTargetFragment(this, 0);
			alertDialog.show(getFragmentManager(), "NPUIAlertDialogFragment");
		}

	}

	final void showAlertMessage(int titleRes, String description) {

		if (!attached) {
			// Fragment detached
			Logger.logError("showAlertDialog failed, fragment detached");
			return;
		}

		FragmentManager fragmentManager = getFragmentManager();

		if (fragmentManager.findFragmentByTag("NPUIAlertDialogFragment") == null) {
			ConfirmAlertDialog alertDialog = ConfirmAlertDialog.createWithText(
					titleRes, description);
			alertDialog.backgroundColor = 2641987;
			alertDialog.setTargetFragment(this, 0);
			alertDialog.show(getFragmentManager(), "NPUIAlertDialogFragment");
		}
	}

}
