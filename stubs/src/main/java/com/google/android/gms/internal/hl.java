// Stand-in for Google Play services: a peer-change delivery: the room and the peers' participant ids.
package com.google.android.gms.internal;

import com.google.android.gms.common.data.d;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.i;

import java.util.ArrayList;
import java.util.Arrays;

abstract class hl extends fz<i> {
    private final String[] participantIds;

    hl(hk host, i listener, d data, String[] participantIds) {
        super(host, listener, data);
        this.participantIds = participantIds;
    }

    @Override
    protected void a(i listener, d data) {
        a(listener, (Room) data.get(0), new ArrayList<String>(Arrays.asList(participantIds)));
    }

    protected abstract void a(i listener, Room room, ArrayList<String> participantIds);
}
