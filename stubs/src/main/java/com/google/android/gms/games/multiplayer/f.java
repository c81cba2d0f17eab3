// Stand-in for Google Play games: the listener of an invitations load (OnInvitationsLoadedListener).
package com.google.android.gms.games.multiplayer;

public interface f {
    void onInvitationsLoaded(int statusCode, a invitations);
}
