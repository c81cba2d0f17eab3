// Stand-in for Google Play games: a room's configuration (RoomConfig): its listeners and how players
// are found (invited players, an invitation to accept, or auto-match criteria).
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class e {
    final j roomListener;
    final b messageListener;
    final i statusListener;
    final String invitationId;
    final ArrayList<String> invitees;
    final Bundle autoMatchCriteria;

    e(g builder) {
        roomListener = builder.roomListener;
        messageListener = builder.messageListener;
        statusListener = builder.statusListener;
        invitationId = builder.invitationId;
        invitees = builder.invitees;
        autoMatchCriteria = builder.autoMatchCriteria;
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static g builder(j roomListener) {
        return new g(roomListener);
    }

    public j roomListener() {
        return roomListener;
    }

    public b messageListener() {
        return messageListener;
    }

    public i statusListener() {
        return statusListener;
    }

    public String invitationId() {
        return invitationId;
    }

    public ArrayList<String> invitees() {
        return invitees;
    }

    public Bundle autoMatchCriteria() {
        return autoMatchCriteria;
    }
}
