// Stand-in for Google Play services: the games client's side that the callback stubs (id, if_, ij...)
// hand their queued deliveries to.
package com.google.android.gms.internal;

interface hk {
    void a(fy<?> delivery);
}
