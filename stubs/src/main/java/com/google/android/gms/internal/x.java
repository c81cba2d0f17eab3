// Stand-in for Google Play services: the ad size parcel that j writes (nothing in the app builds one).
package com.google.android.gms.internal;

import android.os.Parcel;

final class x {
    void writeToParcel(Parcel parcel, int flags) {
    }
}
