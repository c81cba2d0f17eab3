// Stand-in for Google Play services: a room-status delivery whose buffer holds the room.
package com.google.android.gms.internal;

import com.google.android.gms.common.data.d;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.i;

abstract class ic extends fz<i> {
    ic(hk host, i listener, d data) {
        super(host, listener, data);
    }

    @Override
    protected void a(i listener, d data) {
        a(listener, (Room) data.get(0));
    }

    public abstract void a(i listener, Room room);
}
