// Stand-in for Google Play services: a room-update delivery whose buffer holds the room and status.
package com.google.android.gms.internal;

import com.google.android.gms.common.data.d;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.j;

abstract class ib extends fz<j> {
    ib(hk host, j listener, d data) {
        super(host, listener, data);
    }

    @Override
    protected void a(j listener, d data) {
        a(listener, data.getCount() > 0 ? (Room) data.get(0) : null, data.getStatusCode());
    }

    public abstract void a(j listener, Room room, int statusCode);
}
