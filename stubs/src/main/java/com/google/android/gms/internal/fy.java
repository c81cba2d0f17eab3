// Stand-in for Google Play services: a queued delivery of a result to one listener.
package com.google.android.gms.internal;

abstract class fy<L> {
    final hk host;
    final L listener;

    fy(hk host, L listener) {
        this.host = host;
        this.listener = listener;
    }

    /** Delivers the result to the listener. */
    protected abstract void a(L listener);

    /** Called when the delivery is dropped without a listener. */
    protected abstract void a();
}
