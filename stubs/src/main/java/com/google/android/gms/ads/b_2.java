// Stand-in for Google Mobile Ads: AdRequest; the stand-ins fetch nothing with it.
package com.google.android.gms.ads;

import java.util.List;

public final class b_2 {
    final List<String> testDevices;

    b_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }
}
