// Stand-in for Google Play games: RealTimeMessage, the bytes a peer sent.
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
    private final byte[] data;

    public RealTimeMessage(byte[] data) {
        this.data = data;
    }

    /** The message's bytes. */
    public byte[] getMessageData() {
        return data;
    }
}
