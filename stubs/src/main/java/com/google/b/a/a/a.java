// Stand-in for the GameHelper of the Play games sign-in helper library: it signs the local player in
// (always successfully) when the activity starts or the user asks, and out when asked or on stop. The
// player's name and id come from the settings gms.player.name (default "Player") and gms.player.id
// (default: the name); the games client (c()) reaches the relay on 127.0.0.1 at gms.relay.port.
package com.google.b.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

public class a {
    private Activity activity;
    private final GamesClient client;
    private b listener;
    private String signingInMessage = "";
    private String signingOutMessage = "";
    private boolean signedOutByUser;
    private ProgressDialog progress;

    public a(Activity activity) {
        this.activity = activity;
        String name = System.getProperty("gms.player.name", "Player");
        client = new GamesClient(activity, System.getProperty("gms.player.id", name), name);
    }

    /** setup: the listener told of sign-in; clients is 1, the games client, the only one here. */
    public void a(b listener, int clients) {
        this.listener = listener;
    }

    /** setSigningInMessage */
    public void a(String message) {
        signingInMessage = message;
    }

    /** setSigningOutMessage */
    public void b(String message) {
        signingOutMessage = message;
    }

    /** getGamesClient */
    public GamesClient c() {
        return client;
    }

    /** isSignedIn */
    public boolean d() {
        return client.isConnected();
    }

    /** onStop: disconnects. */
    public void e() {
        client.disconnect(null);
    }

    /** getInvitationId: the invitation the app was started from; the stand-in never starts it from one. */
    public String f() {
        return null;
    }

    /** signOut: the player stays signed out until beginUserInitiatedSignIn. */
    public void g() {
        signedOutByUser = true;
        showProgress(signingOutMessage);
        client.disconnect(this::dismissProgress);
    }

    /** beginUserInitiatedSignIn */
    public void h() {
        signedOutByUser = false;
        showProgress(signingInMessage);
        connect();
    }

    /** onStart: signs in unless the user signed out. */
    public void a(Activity activity) {
        this.activity = activity;
        if (!signedOutByUser) {
            connect();
        }
    }

    /** onActivityResult: only a sign-in resolution (request 9001) is the helper's, and the stand-in never starts one. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** showAlert(title, message) */
    public void a(String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    /** showAlert(message) */
    public void c(String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    private void connect() {
        client.connect(() -> {
            dismissProgress();
            listener.b();
        }, () -> {
            dismissProgress();
            listener.a();
        });
    }

    private void showProgress(String message) {
        dismissProgress();
        progress = ProgressDialog.show(activity, "", message, true);
    }

    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
