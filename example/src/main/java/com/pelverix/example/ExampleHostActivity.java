/*
 * Builds a column of buttons that each call one static Nextpeer method, above a status line that
 * shows what the SDK answers or reports. onCreate tries a launch before initialize and shows any
 * IllegalStateException it raises. When no base URL property is set, it then starts a web service
 * in this process. Finally it initializes the SDK with a listener whose callbacks all write
 * through show. The score field is shared: tournament start resets it, and the score, send and
 * game-over buttons read it. onStart passes the activity's start on to the SDK.
 */
package com.pelverix.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.NextpeerTournamentCustomMessage;
import com.pelverix.android.NextpeerTournamentEndData;
import com.pelverix.android.NextpeerTournamentPlayer;
import com.pelverix.android.NextpeerTournamentPlayerResult;
import com.pelverix.android.NextpeerTournamentStartData;
import com.pelverix.android.NextpeerTournamentStatusInfo;
import com.pelverix.stubs.WebService;

import java.util.Arrays;

/**
 * An example host: calls the SDK as a game would and shows what it answers. Unless the system
 * property "nextpeer.baseUrl" is set, it starts the web service stand-in in this process and points
 * the SDK at it. "example.tournaments" (comma-separated public ids) limits the tournaments the game
 * supports; by default it supports all of them.
 */
public final class ExampleHostActivity extends Activity {
    /**
     * Static, so an activity recreated in the same process keeps the started service; after the
     * property is set, later onCreate calls skip starting another.
     */
    private static WebService webService;
    /**
     * The last status text shown, so a repeated identical status report is not shown or logged
     * again.
     */
    private String lastStatus;
    private TextView status;
    private int score;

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
        // The compound assignment yields the new value, so from 0 the first press reports 10 and
        // the second 20.
        addButton(layout, "Score +10", v -> Nextpeer.reportScoreForCurrentTournament(score += 10));
        addButton(layout, "Send data", v -> Nextpeer.pushDataToOtherPlayers(("data " + score).getBytes()));
        addButton(layout, "Send unreliable", v -> Nextpeer.unreliablePushDataToOtherPlayers(("fast " + score).getBytes()));
        addButton(layout, "Game over", v -> Nextpeer.reportControlledTournamentOverWithScore(score));
        addButton(layout, "Forfeit", v -> Nextpeer.reportForfeitForCurrentTournament());
        setContentView(layout);

        // This runs before initialize; an IllegalStateException from it is caught and shown
        // instead of ending onCreate.
        try {
            Nextpeer.launch();
        } catch (IllegalStateException e) {
            show("before initialize: " + e.getMessage());
        }
        // Must come before initialize, because AppConfig reads the web service's base URL from
        // this property.
        if (System.getProperty("nextpeer.baseUrl") == null) {
            try {
                webService = com.pelverix.android.TablerServer.startAll();
            } catch (java.io.IOException e) {
                // onCreate cannot throw a checked IOException, so a failed start is rethrown
                // unchecked and ends the activity's creation.
                throw new IllegalStateException(e);
            }
            System.setProperty("nextpeer.baseUrl", webService.getBaseUrl());
        }
        // Read once and captured by the listener, so later changes to the property have no effect.
        final String supported = System.getProperty("example.tournaments");
        Nextpeer.initialize(this, "example-game-key", new NextpeerListener() {
            @Override
            public boolean onSupportsTournament(String tournamentId) {
                // Ids match exactly after a plain comma split, so "a, b" supports "a" and " b" but
                // not "b"; with no property every id is supported.
                return supported == null || Arrays.asList(supported.split(",")).contains(tournamentId);
            }

            @Override
            public void onTournamentStart(NextpeerTournamentStartData data) {
                // Reset so score reports in the new tournament start from 0.
                score = 0;
                show("tournament start: " + data.tournamentName + ", " + data.tournamentTimeSeconds + " s, seed " + data.tournamentRandomSeed);
            }

            @Override
            public void onTournamentEnd(NextpeerTournamentEndData data) {
                show("tournament end: " + data.tournamentUuid + ", " + data.tournamentTotalPlayers + " players");
            }

            @Override
            public void onReceiveTournamentCustomMessage(NextpeerTournamentCustomMessage message) {
                // The bytes are decoded with the platform charset, the same one the send buttons
                // use in getBytes.
                show("data from " + message.playerName + ": " + new String(message.customMessage));
            }

            @Override
            public void onReceiveUnreliableTournamentCustomMessage(NextpeerTournamentCustomMessage message) {
                show("unreliable from " + message.playerName + ": " + new String(message.customMessage));
            }

            @Override
            public void onReceiveTournamentStatus(NextpeerTournamentStatusInfo info) {
                StringBuilder text = new StringBuilder("status:");
                for (NextpeerTournamentPlayerResult result : info.sortedResults) {
                    text.append(' ').append(result.player.playerName).append('=').append(result.playerScore)
                            .append(result.didForfeit ? " (forfeit)" : "");
                }
                // Status reports can repeat unchanged; for example, two reports of "status:
                // Host=10" show only once.
                if (!text.toString().equals(lastStatus)) {
                    lastStatus = text.toString();
                    show(lastStatus);
                }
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
        // Both minimums are cleared, the TextView's and the View's, so the buttons can shrink to
        // their text.
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private void showQueries() {
        NextpeerTournamentPlayer player = Nextpeer.getCurrentPlayerDetails();
        // A null player shows as "none" rather than failing.
        show("version " + Nextpeer.getNextpeerVersion() + ", initialized " + Nextpeer.isNextpeerInitialized()
                + ", supported " + Nextpeer.isNextpeerSupported()
                + ", player " + (player == null ? "none" : player.playerName + " (" + player.playerId + ")")
                + ", in tournament " + Nextpeer.isCurrentlyInTournament() + ", time left " + Nextpeer.timeLeftForTournament());
    }

    /** The SDK calls some listener methods (unreliable messages) on its own threads. */
    private void show(String text) {
        // The text is posted to the UI thread, but the log line is written at once on the caller's
        // thread.
        runOnUiThread(() -> status.setText(text));
        android.util.Log.i("ExampleHost", text);
    }
}
