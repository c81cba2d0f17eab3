package com.pelverix.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.NextpeerTournamentEndData;
import com.pelverix.android.NextpeerTournamentPlayer;
import com.pelverix.android.NextpeerTournamentStartData;
import com.pelverix.stubs.WebService;

import java.util.Arrays;

/**
 * An example host: calls the SDK as a game would and shows what it answers. Unless the system
 * property "nextpeer.baseUrl" is set, it starts the web service stand-in in this process and points
 * the SDK at it. "example.tournaments" (comma-separated public ids) limits the tournaments the game
 * supports; by default it supports all of them.
 */
public final class ExampleHostActivity extends Activity {
    private static WebService webService;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        layout.addView(status);
        addButton(layout, "Launch", v -> Nextpeer.launch());
        addButton(layout, "Queries", v -> showQueries());
        addButton(layout, "Rename to Host", v -> Nextpeer.changeCurrentPlayerName("Host"));
        addButton(layout, "Avatar from host", v -> Nextpeer.changeCurrentPlayerAvatarUrl(System.getProperty("nextpeer.baseUrl") + "avatars/5.png"));
        setContentView(layout);

        try {
            Nextpeer.launch();
        } catch (IllegalStateException e) {
            show("before initialize: " + e.getMessage());
        }
        if (System.getProperty("nextpeer.baseUrl") == null) {
            try {
                webService = WebService.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("nextpeer.baseUrl", webService.getBaseUrl());
        }
        final String supported = System.getProperty("example.tournaments");
        Nextpeer.initialize(this, "example-game-key", new NextpeerListener() {
            @Override
            public boolean onSupportsTournament(String tournamentId) {
                return supported == null || Arrays.asList(supported.split(",")).contains(tournamentId);
            }

            @Override
            public void onTournamentStart(NextpeerTournamentStartData data) {
                show("tournament start: " + data.tournamentName + ", " + data.tournamentTimeSeconds + " s, seed " + data.tournamentRandomSeed);
            }

            @Override
            public void onTournamentEnd(NextpeerTournamentEndData data) {
                show("tournament end: " + data.tournamentUuid + ", " + data.tournamentTotalPlayers + " players");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Nextpeer.onStart();
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private void showQueries() {
        NextpeerTournamentPlayer player = Nextpeer.getCurrentPlayerDetails();
        show("version " + Nextpeer.getNextpeerVersion() + ", initialized " + Nextpeer.isNextpeerInitialized()
                + ", supported " + Nextpeer.isNextpeerSupported()
                + ", player " + (player == null ? "none" : player.playerName + " (" + player.playerId + ")"));
    }

    private void show(String text) {
        status.setText(text);
        android.util.Log.i("ExampleHost", text);
    }
}
