// Stand-in for Google Play games: the listener told of each invitation as it arrives (OnInvitationReceivedListener).
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    void onInvitationReceived(Invitation invitation);
}
