/*
 * Holds one received Invitation; when a(Object) is called, it casts the listener and passes that
 * invitation to onInvitationReceived.
 */
package com.google.android.gms.internal;

import com.google.android.gms.games.multiplayer.Invitation;

final class ik extends fy
{
  final hk b;
  private final Invitation c;

  ik(hk host, com.google.android.gms.games.multiplayer.OnInvitationReceivedListener listener, Invitation invitation)
  {
    super(host, listener);
    b = host;
    this.c = invitation;
  }

  protected void a(com.google.android.gms.games.multiplayer.OnInvitationReceivedListener listener)
  {
    listener.onInvitationReceived(this.c);
  }

  @Override
  protected void a()
  {
  }

  @Override
  protected void a(Object listener)
  {
    // A listener of any other type fails here with a ClassCastException.
    a((com.google.android.gms.games.multiplayer.OnInvitationReceivedListener) listener);
  }
}
