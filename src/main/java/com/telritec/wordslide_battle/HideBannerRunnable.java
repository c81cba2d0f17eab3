/*
 * Hides the banner with View.GONE on the UI thread so it takes no layout space; does nothing
 * before createBannerAd.
 */
package com.telritec.wordslide_battle;

import android.view.View;

class HideBannerRunnable implements Runnable {
    final AndroidPlatform platform;

    HideBannerRunnable(AndroidPlatform platform) {
        this.platform = platform;
    }

    @Override
    public void run() {
        if (platform.bannerAd != null) {
            platform.bannerAd.setVisibility(View.GONE);
        }
    }
}
