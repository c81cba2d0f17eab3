/*
 * Takes loaded invitations through i(DataHolder), wraps the holder with the stored listener in a
 * new im, and hands that im to the host's a method.
 */
package com.google.android.gms.internal;

final class il extends hj
{
  final hk a;
  private final com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener b;

  il(hk host, com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener listener)
  {
    a = host;
    this.b = listener;
  }

  @Override
  public void i(com.google.android.gms.common.data.DataHolder data)
  {
    a.a(new im(a, b, data));
  }
}
