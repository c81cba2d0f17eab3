package com.google.android.gms.internal;

final class im extends fz<com.google.android.gms.games.multiplayer.f>
{
  final hk c;

  im(hk host, com.google.android.gms.games.multiplayer.f listener, com.google.android.gms.common.data.d data)
  {
    super(host, listener, data);
    this.c = host;
  }

  @Override
  protected void a(com.google.android.gms.games.multiplayer.f listener, com.google.android.gms.common.data.d data)
  {
    // The status comes from the buffer, which is also wrapped with the same type ij reads
    // invitations from.
    listener.onInvitationsLoaded(data.getStatusCode(), new com.google.android.gms.games.multiplayer.a(data));
  }
}
