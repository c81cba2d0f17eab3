// Stand-in for Google Play games: the invitations of a load (InvitationBuffer).
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.d;

public final class a {
    private final d data;

    public a(d data) {
        this.data = data;
    }

    /** The number of invitations. */
    public int a() {
        return data.getCount();
    }

    /** The invitation at an index. */
    public Object a(int index) {
        return data.get(index);
    }

    /** close: the rows live on the heap, so there is nothing to release. */
    public void b() {
    }
}
