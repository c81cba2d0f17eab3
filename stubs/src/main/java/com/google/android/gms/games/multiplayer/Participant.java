// Stand-in for Google Play games: Participant, one player in a real-time room.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

public final class Participant {
    public static final int STATUS_INVITED = 1;
    public static final int STATUS_JOINED = 2;
    public static final int STATUS_LEFT = 4;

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
    public String i() {
        return participantId;
    }

    /** The status: STATUS_INVITED, STATUS_JOINED or STATUS_LEFT. */
    public int b() {
        return status;
    }

    /** The display name. */
    public String f() {
        return displayName;
    }

    /** The icon image: local players have none. */
    public Uri g() {
        return null;
    }

    public String playerId() {
        return playerId;
    }
}
