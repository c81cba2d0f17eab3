// Stand-in for Google Mobile Ads: InterstitialAd. It fetches nothing: once loaded, show() puts up a
// full-screen placeholder with the word "Ad"; a tap or the back key dismisses it, and then the
// listener's close callback runs, as the real one calls it when its ad is closed. An ad shows once.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The placeholder is ready at once. */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (!loaded) {
            Log.w("Ads", "the interstitial " + adUnitId + " is not loaded");
            return;
        }
        loaded = false;
        final Dialog ad = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setOnClickListener(view -> ad.dismiss());
        ad.setContentView(placeholder);
        ad.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
        ad.show();
    }
}
