/*
 * Takes an achievement update through b(int, String), wraps its status code and string with the
 * stored listener in a new ie, and hands that ie to the host's a method.
 */
package com.google.android.gms.internal;

final class id extends hj
{
  final hk a;
  private final com.google.android.gms.games.achievement.OnAchievementUpdatedListener b;

  id(hk host, com.google.android.gms.games.achievement.OnAchievementUpdatedListener listener)
  {
    a = host;
    this.b = gr.a(listener, "Listener must not be null");
  }

  @Override
  public void b(int statusCode, String value)
  {
    a.a(new ie(a, b, statusCode, value));
  }
}
