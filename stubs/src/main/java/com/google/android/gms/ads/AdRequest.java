// Stand-in for Google Mobile Ads: AdRequest; the stand-ins fetch nothing with it.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * AdView and InterstitialAd here never read the test device ids.
 */
public final class AdRequest {
    final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<String>(testDevices));
        }
    }
}
