/*
 * Runs the stored action when the interstitial closes; ShowInterstitialRunnable attaches it only
 * with a non-null action.
 */
package com.telritec.wordslide_battle;

import com.google.android.gms.ads.AdListener;

class InterstitialCloseListener extends AdListener {
    final ShowInterstitialRunnable owner;
    private final MainThreadAction action;

    InterstitialCloseListener(ShowInterstitialRunnable owner, MainThreadAction action) {
        super();
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onAdClosed() {
        action.run();
    }
}
