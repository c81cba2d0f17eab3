/*
 * Android implementation of DialogManager. Dialogs, toasts, the interstitial and banner visibility
 * are handled by small Runnable classes posted to the activity's UI thread, which read and write
 * this object's package-private fields. createBannerAd must run before the banner calls do
 * anything, since each of them skips a null bannerAd. loadInterstitial must run before
 * showInterstitial can show an ad. The store, share and version calls and banner load, pause,
 * resume and destroy run on the calling thread.
 */
package com.telritec.wordslide_battle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.google.android.gms.ads.AdRequest;

public class AndroidPlatform implements DialogManager {
    static final String TAG = AndroidPlatform.class.getSimpleName();
    /**
     * Replaced by each LoadInterstitialRunnable and read by ShowInterstitialRunnable.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    com.google.android.gms.ads.AdView bannerAd;
    Activity activity;
    /**
     * Holds the most recent confirm dialog built by ConfirmDialogRunnable.
     */
    AlertDialog alertDialog;

    AndroidPlatform(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new request on each call for both the banner and the interstitial, with two test
     * devices registered.
     */
    final AdRequest createAdRequest() {
        return new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .build();
    }

    @Override
    public void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.telritec.wordslide_battle"));
        // If no app handles the market URI, the error is logged and nothing else happens.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            com.badlogic.gdx.Gdx.app.error(TAG, "exception in openStore()", e);
        }
    }

    @Override
    public void showInterstitial(MainThreadAction action) {
        // The action runs after the ad closes, or at once when no ad has loaded.
        activity.runOnUiThread(new ShowInterstitialRunnable(this, action));
    }


    @Override
    public void showHtmlDialog(CharSequence title, String html) {
        activity.runOnUiThread(new HtmlDialogRunnable(this, html, title));
    }

    @Override
    public void showConfirmDialog(CharSequence title, String message, MainThreadAction okAction, MainThreadAction cancelAction) {
        activity.runOnUiThread(new ConfirmDialogRunnable(this, title, message, okAction, cancelAction));
    }

    @Override
    public void showToast(CharSequence message, boolean durationLong) {
        activity.runOnUiThread(new ToastRunnable(this, durationLong, message));
    }

    @Override
    public void shareGame() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Fun game I've been playing");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Here's a fun game I've been playing: https://play.google.com/store/apps/details?id=com.telritec.wordslide_battle");
        // Wraps the send intent in a chooser titled Share, so the user picks the target app.
        activity.startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    @Override
    public void loadInterstitial() {
        activity.runOnUiThread(new LoadInterstitialRunnable(this));
    }

    /**
     * Keeps the new view in bannerAd so the later banner calls reach it; no ad is loaded here.
     */
    public com.google.android.gms.ads.AdView createBannerAd() {
        bannerAd = new com.google.android.gms.ads.AdView(activity);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        bannerAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        return bannerAd;
    }

    @Override
    public void loadBannerAd() {
        if (bannerAd != null) {
            AdRequest adRequest = createAdRequest();
            bannerAd.loadAd(adRequest);
        }
    }

    @Override
    public void showBannerAd() {
        activity.runOnUiThread(new ShowBannerRunnable(this));
    }

    @Override
    public void hideBannerAd() {
        activity.runOnUiThread(new HideBannerRunnable(this));
    }

    @Override
    public void onPlatformHook() {
    }

    @Override
    public void pauseBannerAd() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    public void resumeBannerAd() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void destroyBannerAd() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            com.badlogic.gdx.Gdx.app.error(TAG, "exception in getVerionName()", e);
        }
        return versionName;
    }

    @Override
    public void showRatingDialog() {
        if (activity != null) {
            activity.runOnUiThread(new RatingDialogRunnable(this));
        }
    }

    @Override
    public boolean isPlatformFeatureEnabled() {
        return false;
    }
}
