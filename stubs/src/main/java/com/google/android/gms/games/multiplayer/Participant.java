// Stand-in for Google Play games: Participant, one player in a real-time room.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

public final class Participant {
    /** The status of a participant in the room; the relay also sends 1 (invited) and 4 (left). */
    public static final int STATUS_JOINED = 2;

    private final String participantId;
    private final String playerId;
    private final String displayName;
    private final int status;

    public Participant(String participantId, String playerId, String displayName, int status) {
        this.participantId = participantId;
        this.playerId = playerId;
        this.displayName = displayName;
        this.status = status;
    }

    /** The participant id, unique within the room. */
    public String getParticipantId() {
        return participantId;
    }

    /** The status: 1 invited, STATUS_JOINED, or 4 left. */
    public int getStatus() {
        return status;
    }

    /** The display name. */
    public String getDisplayName() {
        return displayName;
    }

    /** The icon image: local players have none. */
    public Uri getIconImageUri() {
        return null;
    }

    public String playerId() {
        return playerId;
    }
}
