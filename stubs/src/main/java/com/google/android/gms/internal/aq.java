// Stand-in for Google Play services: the ad adapter creator's binder interface.
package com.google.android.gms.internal;

import android.os.IInterface;

interface aq extends IInterface {
}
