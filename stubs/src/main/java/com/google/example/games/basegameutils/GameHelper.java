// Stand-in for the GameHelper of the Play games sign-in helper library: it signs the local player in
// (always successfully) when the activity starts or the user asks, and out when asked or on stop. The
// player's name and id come from the settings gms.player.name (default "Player") and gms.player.id
// (default: the name); the games client (getGamesClient()) reaches the relay on 127.0.0.1 at gms.relay.port.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.games.GamesClient;

public class GameHelper {
    private Activity activity;
    private final GamesClient client;
    private GameHelperListener listener;
    private String signingInMessage = "";
    private String signingOutMessage = "";
    private boolean signedOutByUser;
    private ProgressDialog progress;

    public GameHelper(Activity activity) {
        this.activity = activity;
        String name = System.getProperty("gms.player.name", "Player");
        client = new GamesClient(activity, System.getProperty("gms.player.id", name), name);
    }

    /** The listener told of sign-in; clients is 1, the games client, the only one here. */
    public void setup(GameHelperListener listener, int clients) {
        this.listener = listener;
    }

    public void setSigningInMessage(String message) {
        signingInMessage = message;
    }

    public void setSigningOutMessage(String message) {
        signingOutMessage = message;
    }

    public GamesClient getGamesClient() {
        return client;
    }

    public boolean isSignedIn() {
        return client.isConnected();
    }

    /** Disconnects. */
    public void onStop() {
        client.disconnect(null);
    }

    /** The invitation the app was started from; the stand-in never starts it from one. */
    public String getInvitationId() {
        return null;
    }

    /** The player stays signed out until beginUserInitiatedSignIn. */
    public void signOut() {
        signedOutByUser = true;
        showProgress(signingOutMessage);
        client.disconnect(this::dismissProgress);
    }

    public void beginUserInitiatedSignIn() {
        signedOutByUser = false;
        showProgress(signingInMessage);
        connect();
    }

    /** Signs in unless the user signed out. */
    public void onStart(Activity activity) {
        this.activity = activity;
        if (!signedOutByUser) {
            connect();
        }
    }

    /** Only a sign-in resolution (request 9001) is the helper's, and the stand-in never starts one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    /** The message shown briefly (the game's showToast). */
    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    private void connect() {
        client.connect(() -> {
            dismissProgress();
            listener.onSignInSucceeded();
        }, () -> {
            dismissProgress();
            listener.onSignInFailed();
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
