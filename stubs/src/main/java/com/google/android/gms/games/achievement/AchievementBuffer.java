// Stand-in for Google Play games: the achievements of a load (AchievementBuffer).
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.DataHolder;

public final class AchievementBuffer {
    private final DataHolder data;

    public AchievementBuffer(DataHolder data) {
        this.data = data;
    }

    /** The number of achievements. */
    public int getCount() {
        return data.getCount();
    }

    /** The achievement at an index. */
    public Achievement get(int index) {
        return (Achievement) data.get(index);
    }

    /** The rows live on the heap, so there is nothing to release. */
    public void close() {
    }
}
