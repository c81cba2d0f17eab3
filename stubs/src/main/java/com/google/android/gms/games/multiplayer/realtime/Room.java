// Stand-in for Google Play games: Room, a real-time room and its participants.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class Room {
    private final String roomId;
    private final ArrayList<Participant> participants;

    public Room(String roomId, ArrayList<Participant> participants) {
        this.roomId = roomId;
        this.participants = participants;
    }

    /** The room id. */
    public String getRoomId() {
        return roomId;
    }

    /** The participants, a new list each call. */
    public ArrayList<Participant> getParticipants() {
        return new ArrayList<Participant>(participants);
    }

    /** The participant id of a player in this room, or null. */
    public String getParticipantId(String playerId) {
        for (Participant p : participants) {
            if (p.playerId().equals(playerId)) {
                return p.getParticipantId();
            }
        }
        return null;
    }
}
