// Stand-in for Google Play games: the listener of an immediate unlock or increment (OnAchievementUpdatedListener).
package com.google.android.gms.games.a;

public interface c {
    void onAchievementUpdated(int statusCode, String achievementId);
}
