// Stand-in for Google Play services: one step of the bit-sliced routine (bk, bl, bp implement it).
package com.google.android.gms.internal;

interface bc {
    void a(byte[] input, byte[] output);
}
