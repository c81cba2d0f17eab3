/*
 * Takes a loaded achievements result through a(DataHolder), wraps the holder with the stored
 * listener in a new ig, and hands that ig to the host's a method.
 */
package com.google.android.gms.internal;

final class if_ extends hj
{
  final hk a;
  private final com.google.android.gms.games.achievement.OnAchievementsLoadedListener b;

  if_(hk host, com.google.android.gms.games.achievement.OnAchievementsLoadedListener listener)
  {
    a = host;
    this.b = gr.a(listener, "Listener must not be null");
  }

  @Override
  public void a(com.google.android.gms.common.data.DataHolder data)
  {
    a.a(new ig(a, b, data));
  }
}
