/*
 * Shows a loaded interstitial and defers the action until the ad closes, otherwise runs the action
 * directly.
 */
package com.telritec.wordslide_battle;

class ShowInterstitialRunnable implements Runnable {
    final AndroidPlatform platform;
    private final MainThreadAction action;

    ShowInterstitialRunnable(AndroidPlatform platform, MainThreadAction action) {
        this.platform = platform;
        this.action = action;
    }

    @Override
    public void run() {
        // if no ad is ready, run the action right away
        if (platform.interstitialAd != null && platform.interstitialAd.isLoaded()) {
            if (action != null) {
                // Without an action no close listener is attached, so InterstitialCloseListener
                // never receives a null action.
                platform.interstitialAd.setAdListener(new InterstitialCloseListener(this, action));
            }
            platform.interstitialAd.show();
        } else if (action != null) {
            action.run();
        }
    }
}
