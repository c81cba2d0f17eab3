/*
 * Holds one String; when a(Object) is called, it casts the listener and, only if that listener is
 * non-null, passes the String to onP2PDisconnected.
 */
package com.google.android.gms.internal;

final class ir extends fy
{
  final hk b;
  private final String c;

  ir(hk host, com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener listener, String roomId)
  {
    super(host, listener);
    this.b = host;
    this.c = roomId;
  }

  public void a(com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener listener)
  {
    // A null listener skips the callback instead of throwing a NullPointerException.
    if (listener != null)
      listener.onP2PDisconnected(this.c);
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
