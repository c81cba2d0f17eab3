// Stand-in for Google Play games: RoomConfig.Builder.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class g {
    final j roomListener;
    b messageListener;
    i statusListener;
    String invitationId;
    ArrayList<String> invitees = new ArrayList<String>();
    Bundle autoMatchCriteria;

    g(j roomListener) {
        this.roomListener = roomListener;
    }

    public g addPlayersToInvite(ArrayList<String> playerIds) {
        invitees.addAll(playerIds);
        return this;
    }

    public g setMessageReceivedListener(b listener) {
        messageListener = listener;
        return this;
    }

    public g setRoomStatusUpdateListener(i listener) {
        statusListener = listener;
        return this;
    }

    public g setAutoMatchCriteria(Bundle criteria) {
        autoMatchCriteria = criteria;
        return this;
    }

    public g setInvitationIdToAccept(String invitationId) {
        this.invitationId = invitationId;
        return this;
    }

    public e build() {
        return new e(this);
    }
}
