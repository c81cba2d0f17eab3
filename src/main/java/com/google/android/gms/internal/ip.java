/*
 * Holds one RealTimeMessage; when a(Object) is called, it casts the listener, logs through iv, and
 * then hands the message to onRealTimeMessageReceived.
 */
package com.google.android.gms.internal;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

final class ip extends fy
{
  final hk b;
  private final RealTimeMessage c;

  ip(hk host, com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener listener, RealTimeMessage message)
  {
    super(host, listener);
    b = host;
    this.c = message;
  }

  public void a(com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener listener)
  {
    // The log line is written on every call, even when the listener then turns out to be null.
    iv.a("GamesClient", "Deliver Message received callback");
    // A null listener is allowed: the message is then dropped without an error.
    if (listener != null)
      listener.onRealTimeMessageReceived(this.c);
  }

  @Override
  protected void a()
  {
  }

  @Override
  public void a(Object listener)
  {
    a((com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener) listener);
  }
}
