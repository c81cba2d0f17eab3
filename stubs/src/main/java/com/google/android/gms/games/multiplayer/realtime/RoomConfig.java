// Stand-in for Google Play games: a room's configuration (RoomConfig): its listeners and how players
// are found (invited players, an invitation to accept, or auto-match criteria).
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The builder's settings go into the config as they stand: build checks nothing, and the config
 * shares the builder's invitee list.
 */
public final class RoomConfig {
    final RoomUpdateListener roomListener;
    final RealTimeMessageReceivedListener messageListener;
    final RoomStatusUpdateListener statusListener;
    final String invitationId;
    final ArrayList<String> invitees;
    final Bundle autoMatchCriteria;

    RoomConfig(Builder builder) {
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

    public static Builder builder(RoomUpdateListener roomListener) {
        return new Builder(roomListener);
    }

    public RoomUpdateListener roomListener() {
        return roomListener;
    }

    public RealTimeMessageReceivedListener messageListener() {
        return messageListener;
    }

    public RoomStatusUpdateListener statusListener() {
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

    public static final class Builder {
        final RoomUpdateListener roomListener;
        RealTimeMessageReceivedListener messageListener;
        RoomStatusUpdateListener statusListener;
        String invitationId;
        ArrayList<String> invitees = new ArrayList<String>();
        Bundle autoMatchCriteria;

        Builder(RoomUpdateListener roomListener) {
            this.roomListener = roomListener;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            invitees.addAll(playerIds);
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            messageListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            statusListener = listener;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            this.invitationId = invitationId;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
