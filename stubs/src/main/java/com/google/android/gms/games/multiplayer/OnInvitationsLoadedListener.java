// Stand-in for Google Play games: the listener of an invitations load (OnInvitationsLoadedListener).
package com.google.android.gms.games.multiplayer;

public interface OnInvitationsLoadedListener {
    void onInvitationsLoaded(int statusCode, InvitationBuffer invitations);
}
