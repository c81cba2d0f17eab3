// Stand-in for Google Play games: the listener of a room's status (RoomStatusUpdateListener).
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface i {
    /** Connecting to the room. */
    void a(Room room);

    /** Auto-matching. */
    void b(Room room);

    /** Connected to the room. */
    void c(Room room);

    /** Disconnected from the room. */
    void d(Room room);

    /** Peers invited. */
    void a(Room room, List<String> participantIds);

    /** Peers declined. */
    void b(Room room, List<String> participantIds);

    /** Peers joined. */
    void c(Room room, List<String> participantIds);

    /** Peers connected. */
    void d(Room room, List<String> participantIds);

    /** Peers disconnected. */
    void e(Room room, List<String> participantIds);

    /** Peers left. */
    void f(Room room, List<String> participantIds);

    /** A peer-to-peer link to a participant is up. */
    void a(String participantId);

    /** A peer-to-peer link to a participant is down. */
    void b(String participantId);
}
