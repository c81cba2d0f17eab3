// Stand-in for Google Play services: the ad manager creator's binder interface (j is its proxy).
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

interface h extends IInterface {
    IBinder a(com.google.android.gms.b.a wrapper, x adSize, String adUnitId, aq adapterCreator, int version)
            throws RemoteException;
}
