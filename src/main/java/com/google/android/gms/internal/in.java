/*
 * Implements ib's a(listener, Room, int) hook to report a joined room through onJoinedRoom; the
 * host, listener and DataHolder are passed up to ib.
 */
package com.google.android.gms.internal;

import com.google.android.gms.games.multiplayer.realtime.Room;

final class in extends ib
{
  final hk c;

  public in(hk host, com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener listener, com.google.android.gms.common.data.DataHolder data)
  {
    super(host, listener, data);
    this.c = host;
  }

  @Override
  public void a(com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener listener, Room room, int statusCode)
  {
    // onJoinedRoom takes the status code first, the reverse of the hook's order, so the two
    // arguments are swapped here.
    listener.onJoinedRoom(statusCode, room);
  }
}
