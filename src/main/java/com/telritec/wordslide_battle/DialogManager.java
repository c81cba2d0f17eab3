/*
 * Declares, without bodies, the services that the screens and directors call; showInterstitial and
 * showConfirmDialog take MainThreadAction objects for the work to run afterwards.
 */
package com.telritec.wordslide_battle;

/**
 * The platform's dialogs, toasts, sharing and ads, as the game screens call them.
 */
public interface DialogManager {

    void openStore();

    void showInterstitial(MainThreadAction action);

    void showHtmlDialog(CharSequence title, String html);

    void showConfirmDialog(CharSequence title, String message, MainThreadAction okAction, MainThreadAction cancelAction);

    void showToast(CharSequence message, boolean durationLong);

    void shareGame();

    /**
     * The directors call this ahead of showInterstitial, either one step earlier or several rounds
     * earlier.
     */
    void loadInterstitial();

    void loadBannerAd();

    void showBannerAd();

    void hideBannerAd();

    void onPlatformHook();

    void pauseBannerAd();

    void resumeBannerAd();

    void destroyBannerAd();

    String getVersionName();

    void showRatingDialog();

    boolean isPlatformFeatureEnabled();
}
