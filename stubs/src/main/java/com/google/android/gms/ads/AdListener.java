// Stand-in for Google Mobile Ads: AdListener; each callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad was dismissed. */
    public void onAdClosed() {
    }
}
