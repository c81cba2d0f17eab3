// Stand-in for Google Play games: the achievements of a load (AchievementBuffer).
package com.google.android.gms.games.a;

import com.google.android.gms.common.data.d;

public final class b {
    private final d data;

    public b(d data) {
        this.data = data;
    }

    /** The number of achievements. */
    public int getCount() {
        return data.getCount();
    }

    /** The achievement at an index. */
    public a get(int index) {
        return (a) data.get(index);
    }

    /** The rows live on the heap, so there is nothing to release. */
    public void close() {
    }
}
