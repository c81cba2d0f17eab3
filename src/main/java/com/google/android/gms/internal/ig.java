package com.google.android.gms.internal;

final class ig extends fz<com.google.android.gms.games.a.d>
{
  final hk c;

  ig(hk host, com.google.android.gms.games.a.d listener, com.google.android.gms.common.data.d data)
  {
    super(host, listener, data);
    this.c = host;
  }

  @Override
  protected void a(com.google.android.gms.games.a.d listener, com.google.android.gms.common.data.d data)
  {
    // The status is read from the buffer, and the same buffer backs the result wrapper.
    listener.onAchievementsLoaded(data.getStatusCode(), new com.google.android.gms.games.a.b(data));
  }
}
