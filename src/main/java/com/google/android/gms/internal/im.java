/*
 * Implements fz's a(listener, DataHolder) hook for loaded invitations by calling
 * onInvitationsLoaded; the host, listener and holder are passed up to fz unchanged.
 */
package com.google.android.gms.internal;

final class im extends fz<com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener>
{
  final hk c;

  im(hk host, com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener listener, com.google.android.gms.common.data.DataHolder data)
  {
    super(host, listener, data);
    this.c = host;
  }

  @Override
  protected void a(com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener listener, com.google.android.gms.common.data.DataHolder data)
  {
    // The status code is read from the holder itself, and the InvitationBuffer is built over that
    // same holder.
    listener.onInvitationsLoaded(data.getStatusCode(), new com.google.android.gms.games.multiplayer.InvitationBuffer(data));
  }
}
