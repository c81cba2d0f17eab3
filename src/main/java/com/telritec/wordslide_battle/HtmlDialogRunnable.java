/*
 * Shows HTML text with tappable links in a scrollable alert dialog with a single OK button,
 * running on the UI thread.
 */
package com.telritec.wordslide_battle;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class HtmlDialogRunnable implements Runnable {
    final AndroidPlatform platform;
    private final String html;
    private final CharSequence title;

    HtmlDialogRunnable(AndroidPlatform platform, String html, CharSequence title) {
        this.platform = platform;
        this.html = html;
        this.title = title;
    }

    @Override
    public void run() {
        LayoutInflater inflater = (LayoutInflater) platform.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the view is attached only by setView below.
        View mainView = inflater.inflate(R.layout.scroll_text, null, false);

        TextView textView = (TextView) mainView.findViewById(R.id.textViewWithScroll);
        // fromHtml turns the markup into styled text; the link movement method set below makes its
        // links respond to taps.
        Spanned text = Html.fromHtml(html);
        textView.setText(text);
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Unlike the confirm dialog, this dialog is not stored in platform.alertDialog.
        AlertDialog helpDialog = new AlertDialog.Builder(platform.activity)
                .setTitle(title)
                .setView(mainView)
                .setPositiveButton("OK", new HtmlDialogClickListener(this))
                .create();

        helpDialog.show();
    }
}
