// Stand-in for Google Play services: a wrapped object passed through a binder (dynamic object wrapper).
package com.google.android.gms.b;

import android.os.IInterface;

public interface a extends IInterface {
}
