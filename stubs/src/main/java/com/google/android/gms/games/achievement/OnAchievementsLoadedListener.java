// Stand-in for Google Play games: the listener of an achievements load (OnAchievementsLoadedListener).
package com.google.android.gms.games.achievement;

public interface OnAchievementsLoadedListener {
    void onAchievementsLoaded(int statusCode, AchievementBuffer achievements);
}
