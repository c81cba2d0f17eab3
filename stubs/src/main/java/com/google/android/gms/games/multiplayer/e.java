// Stand-in for Google Play games: the listener told of each invitation as it arrives (OnInvitationReceivedListener).
package com.google.android.gms.games.multiplayer;

public interface e {
    void onInvitationReceived(Invitation invitation);
}
