/*
 * Implements ic's a(listener, Room) hook by calling onConnectedToRoom with the given room; the
 * host, listener and DataHolder are passed up to ic as given.
 */
package com.google.android.gms.internal;

import com.google.android.gms.games.multiplayer.realtime.Room;

final class ih extends ic
{
  final hk c;

  ih(hk host, com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener listener, com.google.android.gms.common.data.DataHolder data)
  {
    super(host, listener, data);
    this.c = host;
  }

  @Override
  public void a(com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener listener, Room room)
  {
    listener.onConnectedToRoom(room);
  }
}
