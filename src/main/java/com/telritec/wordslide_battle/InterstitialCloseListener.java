package com.telritec.wordslide_battle;

import com.google.android.gms.ads.a_2;

/**
 * Runs the deferred action from the ad callback. ShowInterstitialRunnable creates it only with a
 * non-null action.
 */
class InterstitialCloseListener extends a_2 {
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
