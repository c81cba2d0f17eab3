// Stand-in for Google Play games: the listener of an immediate unlock or increment (OnAchievementUpdatedListener).
package com.google.android.gms.games.achievement;

public interface OnAchievementUpdatedListener {
    void onAchievementUpdated(int statusCode, String achievementId);
}
