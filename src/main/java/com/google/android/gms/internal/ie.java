/*
 * Holds one achievement update's status code and string; when a(Object) is called, it casts the
 * listener and passes both values unchanged to onAchievementUpdated.
 */
package com.google.android.gms.internal;

final class ie extends fy
{
  final hk b;
  private final int c;
  private final String d;

  ie(hk host, com.google.android.gms.games.achievement.OnAchievementUpdatedListener listener, int statusCode, String value)
  {
    super(host, listener);
    b = host;
    this.c = statusCode;
    d = value;
  }

  protected void a(com.google.android.gms.games.achievement.OnAchievementUpdatedListener listener)
  {
    listener.onAchievementUpdated(c, d);
  }

  @Override
  protected void a()
  {
  }

  @Override
  protected void a(Object listener)
  {
    // A listener of any other type fails here with a ClassCastException.
    a((com.google.android.gms.games.achievement.OnAchievementUpdatedListener) listener);
  }
}
