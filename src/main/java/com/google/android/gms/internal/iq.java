/*
 * Holds one String; when a(Object) is called, it casts the listener and, only if that listener is
 * non-null, passes the String to onP2PConnected.
 */
package com.google.android.gms.internal;

final class iq extends fy
{
  final hk b;
  private final String c;

  iq(hk host, com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener listener, String roomId)
  {
    super(host, listener);
    b = host;
    this.c = roomId;
  }

  public void a(com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener listener)
  {
    // A null listener skips the callback instead of throwing a NullPointerException.
    if (listener != null)
      listener.onP2PConnected(this.c);
  }

  @Override
  protected void a()
  {
  }

  @Override
  public void a(Object listener)
  {
    a((com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener) listener);
  }
}
