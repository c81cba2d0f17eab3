// Stand-in for Google Play services: a room-status delivery whose buffer holds the room.
package com.google.android.gms.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

abstract class ic extends fz<RoomStatusUpdateListener> {
    ic(hk host, RoomStatusUpdateListener listener, DataHolder data) {
        super(host, listener, data);
    }

    @Override
    protected void a(RoomStatusUpdateListener listener, DataHolder data) {
        a(listener, (Room) data.get(0));
    }

    public abstract void a(RoomStatusUpdateListener listener, Room room);
}
