// Stand-in for Google Mobile Ads: AdRequest.Builder.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class d {
    private final List<String> testDevices = new ArrayList<String>();

    /** addTestDevice */
    public d a(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    /** build */
    public b_2 a() {
        return new b_2(new ArrayList<String>(testDevices));
    }
}
