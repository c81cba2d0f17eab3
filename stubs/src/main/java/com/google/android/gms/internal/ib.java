// Stand-in for Google Play services: a room-update delivery whose buffer holds the room and status.
package com.google.android.gms.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

abstract class ib extends fz<RoomUpdateListener> {
    ib(hk host, RoomUpdateListener listener, DataHolder data) {
        super(host, listener, data);
    }

    @Override
    protected void a(RoomUpdateListener listener, DataHolder data) {
        a(listener, data.getCount() > 0 ? (Room) data.get(0) : null, data.getStatusCode());
    }

    public abstract void a(RoomUpdateListener listener, Room room, int statusCode);
}
