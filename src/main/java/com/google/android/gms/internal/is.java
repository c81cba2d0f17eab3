/*
 * Implements hl's a(listener, Room, ArrayList) hook by calling onPeersDisconnected; the
 * participant ids go up to hl as a String array, while the hook receives them as an ArrayList.
 */
package com.google.android.gms.internal;

import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;

final class is extends hl
{
  final hk d;

  is(hk host, com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener listener, com.google.android.gms.common.data.DataHolder data, String[] participantIds)
  {
    super(host, listener, data, participantIds);
    this.d = host;
  }

  @Override
  protected void a(com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener listener, Room room, ArrayList<String> participantIds)
  {
    listener.onPeersDisconnected(room, participantIds);
  }
}
