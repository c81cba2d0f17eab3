/*
 * Makes the banner visible and brings it in front of its sibling views on the UI thread; does
 * nothing before createBannerAd.
 */
package com.telritec.wordslide_battle;

import android.view.View;

class ShowBannerRunnable implements Runnable {
    final AndroidPlatform platform;

    ShowBannerRunnable(AndroidPlatform platform) {
        this.platform = platform;
    }

    @Override
    public void run() {
        if (platform.bannerAd != null) {
            platform.bannerAd.setVisibility(View.VISIBLE);
            platform.bannerAd.bringToFront();
        }
    }
}
