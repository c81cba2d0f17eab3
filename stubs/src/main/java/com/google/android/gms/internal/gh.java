// Stand-in for Google Play services: a logger that prefixes each line with its label.
package com.google.android.gms.internal;

import android.util.Log;

final class gh {
    private final String label;

    gh(String label) {
        this.label = label;
    }

    void a(String tag, String message) {
        Log.d(tag, label + ": " + message);
    }

    void a(String tag, String message, Throwable throwable) {
        Log.e(tag, label + ": " + message, throwable);
    }

    void b(String tag, String message) {
        Log.w(tag, label + ": " + message);
    }

    void c(String tag, String message) {
        Log.e(tag, label + ": " + message);
    }
}
