// Stand-in for Google Play games: the invitations of a load (InvitationBuffer).
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.DataHolder;

public final class InvitationBuffer {
    private final DataHolder data;

    public InvitationBuffer(DataHolder data) {
        this.data = data;
    }

    /** The number of invitations. */
    public int getCount() {
        return data.getCount();
    }

    /** The invitation at an index. */
    public Object get(int index) {
        return data.get(index);
    }

    /** The rows live on the heap, so there is nothing to release. */
    public void close() {
    }
}
