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

    /** addPlayersToInvite */
    public g a(ArrayList<String> playerIds) {
        invitees.addAll(playerIds);
        return this;
    }

    /** setMessageReceivedListener */
    public g a(b listener) {
        messageListener = listener;
        return this;
    }

    /** setRoomStatusUpdateListener */
    public g a(i listener) {
        statusListener = listener;
        return this;
    }

    /** setAutoMatchCriteria */
    public g a(Bundle criteria) {
        autoMatchCriteria = criteria;
        return this;
    }

    /** setInvitationIdToAccept */
    public g a(String invitationId) {
        this.invitationId = invitationId;
        return this;
    }

    /** build */
    public e a() {
        return new e(this);
    }
}
