// Stand-in for Google Play games: the listener of an achievements load (OnAchievementsLoadedListener).
package com.google.android.gms.games.a;

public interface d {
    void onAchievementsLoaded(int statusCode, b achievements);
}
