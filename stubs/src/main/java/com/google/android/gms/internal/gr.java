// Stand-in for Google Play services: argument checks.
package com.google.android.gms.internal;

final class gr {
    static <T> T a(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
