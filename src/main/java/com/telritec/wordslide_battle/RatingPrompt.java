/*
 * Counts starts in a private preferences file named RATING and builds an AlertDialog whose Rate It
 * button, through DialogClickListener, calls handleDialogClick to open the store page.
 */
package com.telritec.wordslide_battle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks once, on the third start of the main menu, for a rating in the store.
 */
class RatingPrompt implements DialogHost {
    private final Activity activity;
    private final SharedPreferences prefs;
    private AlertDialog dialog;

    RatingPrompt(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("RATING", Context.MODE_PRIVATE);
    }

    boolean shouldShow() {
        // Each call adds one to the saved count and writes it back with apply, so the count
        // persists; only the call that brings it to 3 returns true, and later calls return false.
        int starts = prefs.getInt("STARTS", 0) + 1;
        prefs.edit().putInt("STARTS", starts).apply();
        return starts == 3;
    }

    AlertDialog createDialog() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Enjoying WordSlide Battle?")
                .setMessage("Please take a moment to rate it.")
                .setPositiveButton("Rate It!", new DialogClickListener(this))
                .setNegativeButton("No Thanks", null)
                .create();
        return dialog;
    }

    @Override
    public void handleDialogClick() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.telritec.wordslide_battle")));
    }

    @Override
    public Dialog getDialog() {
        // Null until createDialog runs.
        return dialog;
    }
}
