/*
 * Delivers a loaded achievements result: the host, listener and DataHolder go up to the fz base,
 * and this subclass implements fz's a(listener, DataHolder) hook by calling onAchievementsLoaded.
 */
package com.google.android.gms.internal;

final class ig extends fz<com.google.android.gms.games.achievement.OnAchievementsLoadedListener>
{
  final hk c;

  ig(hk host, com.google.android.gms.games.achievement.OnAchievementsLoadedListener listener, com.google.android.gms.common.data.DataHolder data)
  {
    super(host, listener, data);
    this.c = host;
  }

  @Override
  protected void a(com.google.android.gms.games.achievement.OnAchievementsLoadedListener listener, com.google.android.gms.common.data.DataHolder data)
  {
    // The status code is read from the holder itself, and the AchievementBuffer is built over that
    // same holder.
    listener.onAchievementsLoaded(data.getStatusCode(), new com.google.android.gms.games.achievement.AchievementBuffer(data));
  }
}
