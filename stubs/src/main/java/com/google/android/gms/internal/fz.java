// Stand-in for Google Play services: a queued delivery whose result is a data buffer.
package com.google.android.gms.internal;

import com.google.android.gms.common.data.DataHolder;

abstract class fz<L> extends fy<L> {
    final DataHolder data;

    fz(hk host, L listener, DataHolder data) {
        super(host, listener);
        this.data = data;
    }

    @Override
    protected void a(L listener) {
        a(listener, data);
    }

    @Override
    protected void a() {
    }

    protected abstract void a(L listener, DataHolder data);
}
