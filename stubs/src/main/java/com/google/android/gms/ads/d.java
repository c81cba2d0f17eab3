// Stand-in for Google Mobile Ads: AdRequest.Builder.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class d {
    private final List<String> testDevices = new ArrayList<String>();

    public d addTestDevice(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    public b_2 build() {
        return new b_2(new ArrayList<String>(testDevices));
    }
}
