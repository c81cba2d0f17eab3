// Stand-in for Google Play games: the listener of a room's status (RoomStatusUpdateListener).
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomStatusUpdateListener {
    /** Connecting to the room. */
    void onRoomConnecting(Room room);

    /** Auto-matching. */
    void onRoomAutoMatching(Room room);

    /** Connected to the room. */
    void onConnectedToRoom(Room room);

    /** Disconnected from the room. */
    void onDisconnectedFromRoom(Room room);

    /** Peers invited. */
    void onPeerInvitedToRoom(Room room, List<String> participantIds);

    /** Peers declined. */
    void onPeerDeclined(Room room, List<String> participantIds);

    /** Peers joined. */
    void onPeerJoined(Room room, List<String> participantIds);

    /** Peers connected. */
    void onPeersConnected(Room room, List<String> participantIds);

    /** Peers disconnected. */
    void onPeersDisconnected(Room room, List<String> participantIds);

    /** Peers left. */
    void onPeerLeft(Room room, List<String> participantIds);

    /** A peer-to-peer link to a participant is up. */
    void onP2PConnected(String participantId);

    /** A peer-to-peer link to a participant is down. */
    void onP2PDisconnected(String participantId);
}
