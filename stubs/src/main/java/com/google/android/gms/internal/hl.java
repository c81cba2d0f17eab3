// Stand-in for Google Play services: a peer-change delivery: the room and the peers' participant ids.
package com.google.android.gms.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Gives the subclass the buffer's first row as the room, with the peer ids in a new list.
 */
abstract class hl extends fz<RoomStatusUpdateListener> {
    private final String[] participantIds;

    hl(hk host, RoomStatusUpdateListener listener, DataHolder data, String[] participantIds) {
        super(host, listener, data);
        this.participantIds = participantIds;
    }

    @Override
    protected void a(RoomStatusUpdateListener listener, DataHolder data) {
        a(listener, (Room) data.get(0), new ArrayList<String>(Arrays.asList(participantIds)));
    }

    protected abstract void a(RoomStatusUpdateListener listener, Room room, ArrayList<String> participantIds);
}
