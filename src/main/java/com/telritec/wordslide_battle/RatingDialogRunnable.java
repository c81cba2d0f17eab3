/*
 * Builds a RatingPrompt on the UI thread and shows its dialog only when shouldShow() allows it.
 */
package com.telritec.wordslide_battle;

class RatingDialogRunnable implements Runnable {
    final AndroidPlatform platform;

    RatingDialogRunnable(AndroidPlatform platform) {
        this.platform = platform;
    }

    @Override
    public void run() {
        RatingPrompt ratingDialog = new RatingPrompt(platform.activity);
        if (ratingDialog.shouldShow()) {
            ratingDialog.createDialog().show();
        }
    }
}
