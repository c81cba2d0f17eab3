// Stand-in for Google Play games: the listener of one's own room changes (RoomUpdateListener).
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomUpdateListener {
    /** The room was created. */
    void onRoomCreated(int statusCode, Room room);

    /** The invited room was joined. */
    void onJoinedRoom(int statusCode, Room room);

    /** All participants are connected. */
    void onRoomConnected(int statusCode, Room room);

    /** The room was left. */
    void onLeftRoom(int statusCode, String roomId);
}
