/*
 * Confirmation screen for leaving a tournament: every resume shows an alert dialog, and confirming
 * it forwards to the attached DisconnectListener delegate. The delegate is stored when attached
 * and cleared on detach. Displaying the screen, confirming and pressing back each log their own
 * analytics event.
 */
package com.pelverix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class TournamentDisconnectFragment extends BaseNextpeerFragment {

    interface DisconnectListener extends SupportedDelegate {
        void onDisconnectConfirmed();
    }

    /**
     * Set only between onDelegateAttached and detachDelegate, and null otherwise.
     */
    private DisconnectListener listener = null;

    @Override
    public final void onStart() {
        super.onStart();

        // Set in onStart, so the title is applied again each time the fragment starts.
        getActivity().setTitle(R.string.np__tournament_disconnect_title);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the caller adds the returned view to the container.
        View layout = inflater.inflate(R.layout.np__fragment, container, false);
        return layout;
    }

    @Override
    final void onNextpeerFragmentWillDisplay() {
        Analytics.trackEvent("NPA_TOURNAMENT_DISCONNECT_DISPLAY");
    }

    @Override
    protected final boolean usesSupportedDelegate() {
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Shown on each resume, so coming back to this screen asks again.
        showAlertDialog(0, R.string.np__tournament_disconnect_dialog_text);
    }

    @Override
    public final void onConfirmed(ThemedDialogFragment event) {
        Analytics.trackEvent("NPA_TOURNAMENT_DISCONNECT_TAPPED_CONFIRM");
        // Without an attached delegate, confirming only logs the analytics event.
        if (null != listener) {
            listener.onDisconnectConfirmed();
        }
    }

    @Override
    protected final void onDelegateAttached(SupportedDelegate delegate) {
        // Throws ClassCastException if the delegate does not implement DisconnectListener.
        listener = (DisconnectListener) delegate;
    }

    @Override
    protected final void detachDelegate() {
        listener = null;
    }

    @Override
    final void onNextpeerFragmentBackPressed() {
        // Back only records the cancellation and never calls the listener.
        Analytics.trackEvent("NPA_TOURNAMENT_DISCONNECT_CANCELLED");
    }

    @Override
    final ScreenType getDelegateKey() {
        return ScreenType.TournamentDisconnect;
    }
}
