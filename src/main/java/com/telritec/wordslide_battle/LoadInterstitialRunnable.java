/*
 * Creates a new interstitial on the UI thread, stores it in platform.interstitialAd and starts
 * loading; until loading finishes, ShowInterstitialRunnable runs its action directly.
 */
package com.telritec.wordslide_battle;

import com.google.android.gms.ads.AdRequest;

class LoadInterstitialRunnable implements Runnable {
    final AndroidPlatform platform;

    LoadInterstitialRunnable(AndroidPlatform platform) {
        this.platform = platform;
    }

    @Override
    public void run() {
        platform.interstitialAd = new com.google.android.gms.ads.InterstitialAd(platform.activity);
        platform.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adrequest = platform.createAdRequest();
        platform.interstitialAd.loadAd(adrequest);
    }
}
