/*
 * Holds a status code and a string for a room that was left; when a(Object) is called, it casts
 * the listener and passes both values to onLeftRoom.
 */
package com.google.android.gms.internal;

final class io extends fy
{
  final hk b;
  private final int c;
  private final String d;

  io(hk host, com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener listener, int statusCode, String value)
  {
    super(host, listener);
    b = host;
    this.c = statusCode;
    this.d = value;
  }

  public void a(com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener listener)
  {
    listener.onLeftRoom(this.c, this.d);
  }

  @Override
  protected void a()
  {
  }

  @Override
  public void a(Object listener)
  {
    // A listener of any other type fails here with a ClassCastException.
    a((com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener) listener);
  }
}
