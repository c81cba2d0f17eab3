/*
 * Asks the player whether to play with Facebook friends and passes the answer to a
 * TryPlayWithFriendsListener; back presses and outside taps can't dismiss it. Both buttons route
 * to onClick, which tracks the choice, calls the listener if one is set, dismisses the dialog, and
 * latches answered so later clicks are ignored.
 */
package com.pelverix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * This class is used to prompt the player if he wants to try and play with Facebook friends
 */
public final class TryPlayWithFriendsDialog extends ThemedDialogFragment implements View.OnClickListener {
    private TryPlayWithFriendsListener listener;
    /**
     * Latched after the first answer, so a second tap before dismissal cannot fire the listener
     * again.
     */
    private boolean answered = false;

    private Button negativeButton;
    private Button positiveButton;

    /**
     * The caller sets this before show; onDestroy clears it, and onClick skips the callback while
     * it is null.
     */
    public void setListener(final TryPlayWithFriendsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make this dialog non-cancellable (only accepts / rejects)
        setCancelable(false);

        Analytics.trackEvent("NPA_TRY_PLAY_WITH_FRIENDS_DIALOG_DISPLAY");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View dialogView = inflater.inflate(R.layout.np__dialog_try_play_with_fb_friends, null, false);

        negativeButton =
                (Button)dialogView.findViewById(R.id.np__dialog__try_play_with_fb_friends_negative);
        positiveButton =
                (Button)dialogView.findViewById(R.id.np__dialog__try_play_with_fb_friends_positive);

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        return dialogView;
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        // Any click after an answer, or on a view other than the two buttons, leaves the dialog
        // and listener untouched.
        if (answered) {
            return;
        }

        final int id = v.getId();

        if (id == R.id.np__dialog__try_play_with_fb_friends_positive) {
            Analytics.trackEvent("NPA_TRY_PLAY_WITH_FRIENDS_DIALOG_APPROVED");

            if (listener != null) {
                listener.onFriendsApproved();
            }

            dismiss();
            answered = true;
        } else if (id == R.id.np__dialog__try_play_with_fb_friends_negative) {
            Analytics.trackEvent("NPA_TRY_PLAY_WITH_FRIENDS_DIALOG_CANCELLED");

            if (listener != null) {
                listener.onFriendsCancelled();
            }

            dismiss();
            answered = true;
        }
    }

    interface TryPlayWithFriendsListener {
        void onFriendsApproved();
        void onFriendsCancelled();
    }
}
