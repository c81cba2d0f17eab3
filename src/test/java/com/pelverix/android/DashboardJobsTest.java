/*
 * Drives the example host and the NextpeerActivity dashboard under Robolectric against the
 * WebService that DashboardTestBase starts before each test. Each test calls launch(), taps views
 * by their visible text, and polls with waitFor until the service's player or match data, or the
 * screen, shows the expected state. The host, dashboard and dashboardController fields live in the
 * base class; a test that builds host before launch() makes launch reuse it. findList,
 * createMatchWith and findWebView are local helpers that walk the view tree or wait on an
 * asynchronous service call.
 */
package com.pelverix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pelverix.stubs.WebService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard jobs, from the example host through the SDK to the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest extends DashboardTestBase {

    @Test
    public void launchRegistersThePlayerAndShowsHome() {
        // No host has initialized the SDK yet, because the base class cleared its singletons, so
        // launching fails with IllegalStateException before any dashboard exists.
        assertThrows(IllegalStateException.class, Nextpeer::launch);

        Activity home = launch();

        assertEquals(3, service.getPlayers().size()); // two friends from the settings, then this player
        // Index 2 is how every test in this class finds the SDK's own player in the service.
        WebService.Player me = service.getPlayers().get(2);
        assertEquals(me.name, text(home, R.id.np__home_current_player_name));
        assertNotNull(find(home, R.id.np__home_play_random_tournament_button));
    }

    @Test
    public void moreThanOneTournamentIsChosenFromAList() {
        Activity home = launch();

        // tap climbs from the "Play now" text to its nearest clickable ancestor; with two
        // tournaments configured, this opens a chooser list instead of starting one.
        tap(home, "Play now");

        ListView list = findList(home);
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(findText(list, "Word Marathon"));
    }

    /**
     * Starts from the shown "Word Sprint" row title and climbs parents until it reaches the first
     * ListView ancestor, so the title must be visible when this is called.
     */
    private static ListView findList(Activity activity) {
        View root = activity.getWindow().getDecorView();
        View title = findText(root, "Word Sprint");
        View v = title;
        while (!(v instanceof ListView)) {
            v = (View) v.getParent();
        }
        return (ListView) v;
    }

    @Test
    public void nameAndAvatarDialogsReachTheService() {
        Activity home = launch();
        WebService.Player me = service.getPlayers().get(2);

        // The overflow image opens a popup menu; roots() includes the latest showing popup, which
        // is how tap finds its items.
        home.findViewById(R.id.np__widget_dummy_action_bar_overflow_image_view).performClick();
        // The first tap hits the menu item; the later taps of the same text hit the dialog's
        // button, because roots() searches showing dialogs before the popup and the activity.
        tap(home, "Change name");
        EditText field = (EditText) find(home, R.id.np__dialog_changename_text);
        // A name of only spaces counts as empty.
        field.setText("  ");
        tap(home, "Change name");
        assertNotNull(field.getError()); // an empty name stays in the dialog with an error
        field.setText("Zed");
        tap(home, "Change name");
        // The service's player changes first; the home label is then awaited separately because it
        // only updates after the service answers.
        waitFor(() -> "Zed".equals(me.name));
        waitFor(() -> "Zed".equals(text(home, R.id.np__home_current_player_name)));

        home.findViewById(R.id.np__widget_dummy_action_bar_overflow_image_view).performClick();
        tap(home, "Change avatar");
        // The grid's adapter is set asynchronously, so both the grid and its adapter must exist
        // before an item is clicked.
        waitFor(() -> find(home, R.id.np__dialog_changeavatar_grid) != null
                && ((GridView) find(home, R.id.np__dialog_changeavatar_grid)).getAdapter() != null);
        GridView grid = (GridView) find(home, R.id.np__dialog_changeavatar_grid);
        // Position 1 with id 1; the checks below expect avatar id 1 and an image URL ending in
        // "avatars/1.png".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        tap(home, "Change avatar");
        waitFor(() -> (service.getBaseUrl() + "avatars/1.png").equals(Nextpeer.getCurrentPlayerDetails().playerImageUrl));
        assertEquals(1, me.avatarId);
    }

    @Test
    public void hostNameAndAvatarReachTheServiceOnTheNextEntrypoint() {
        // Building host here makes launch() reuse it, so the host's rename and avatar buttons act
        // before the dashboard's entrypoint runs.
        host = Robolectric.buildActivity(com.pelverix.example.ExampleHostActivity.class).setup();
        tap(host.get(), "Rename to Host");
        tap(host.get(), "Avatar from host");

        // Only this launch sends the host's name and avatar to the service; the checks read them
        // from the service's player.
        launch();

        WebService.Player me = service.getPlayers().get(2);
        assertEquals("Host", me.name);
        assertEquals(service.getBaseUrl() + "avatars/5.png", me.avatarUrl);
    }

    @Test
    public void currentMatchesListRanksAndTimeLeftAndOpenResults() {
        launch();
        WebService.Player me = service.getPlayers().get(2);
        WebService.Player ann = player("Ann");
        // Two matches with Ann, only the first scored: Ann 40 and this player 25, so this player's
        // rank in it is 2.
        int finished = createMatchWith(ann);
        createMatchWith(ann);
        service.recordScore(finished, ann.id, 40);
        service.recordScore(finished, me.id, 25);
        EntrypointClient.getInstance().getProfile().invalidate(); // as a tournament's end does
        // Closing this dashboard makes the next launch() build a new one on the same host, which
        // then fetches the invalidated profile again.
        dashboard.finish();

        Activity home = launch();
        tap(home, "Your current matches");
        // The match that has no scores is still ongoing and shows its remaining time.
        waitFor(() -> text(home, R.id.np__current_matches_on_going_tournament_time_variable) != null);
        assertTrue(text(home, R.id.np__current_matches_on_going_tournament_time_variable).contains("hours left"));
        tap(home, "Past");
        waitFor(() -> text(home, R.id.np__current_matches_past_your_rank_text) != null);
        // The scored match is listed under "Past", with rank "2" because 25 is below Ann's 40.
        assertEquals("2", text(home, R.id.np__current_matches_past_your_rank_text));

        // Tapping the rank opens that match's results, which show Ann's score of 40.
        tap(home, "2");
        waitFor(() -> findText(home.getWindow().getDecorView(), "40") != null);
        assertNotNull(findText(home.getWindow().getDecorView(), "Ann"));
    }

    /**
     * Creates a match through NetworkMonitor and waits for its asynchronous callback; the id is
     * held in a one-element array so the anonymous callback can write it. The result is taken to
     * be ready once it is nonzero, so a failure leaves it at 0 and waitFor fails the test.
     */
    private int createMatchWith(WebService.Player friend) {
        final int[] matchId = new int[1];
        NetworkMonitor.getInstance().createMatch(Collections.singletonList(friend.id),
                EntrypointClient.getInstance().getProfile().tournaments.get(0), new WebServiceCallback() {
                    @Override
                    public void onSuccess(String content) {
                        matchId[0] = new com.google.gson.JsonParser().parse(content).getAsJsonObject().get("matchId").getAsInt();
                    }

                    @Override
                    public void onFailure(Throwable e, String content) {
                    }
                });
        waitFor(() -> matchId[0] != 0);
        return matchId[0];
    }

    @Test
    public void facebookFriendsInviteCreateMatchAndSignOut() {
        Activity home = launch();
        tap(home, "Play with Facebook friends");
        // The Facebook button starts a login activity for a result; the test takes its intent and
        // plays the Android lifecycle by hand: stop the dashboard, run LoginActivity (which
        // finishes at once), restart, deliver its result code, and resume.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        dashboardController.pause().stop();
        Activity loginScreen = Robolectric.buildActivity(com.pelverix.android.facebook.LoginActivity.class, login).setup().get();
        assertTrue(loginScreen.isFinishing());
        dashboardController.restart();
        shadowOf(home).receiveResult(login, shadowOf(loginScreen).getResultCode(), null);
        dashboardController.resume();
        waitFor(() -> findText(home.getWindow().getDecorView(), "Ben") != null); // friends who play

        tap(home, "All friends");
        tap(home, "Dan");
        // Tapping a friend opens a feed dialog holding a WebView; sending it the npconnect
        // fbSuccess address, as the page would, completes the post, after which the player has a
        // social id.
        Dialog feed = ShadowDialog.getLatestDialog();
        WebView web = (WebView) findWebView(feed.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "npconnect://fbSuccess");
        WebService.Player me = service.getPlayers().get(2);
        assertNotNull(me.socialId);

        tap(home, "Playing");
        // Adds a playing friend, starts, and chooses a tournament; the first match in a fresh
        // service has id 1, and Ann must be among its players.
        home.findViewById(R.id.np__invite_active_fb_friends_item_add_button).performClick();
        tap(home, "Start");
        tap(home, "Word Sprint");
        waitFor(() -> service.getMatch(1) != null);
        assertTrue(service.getMatch(1).status.containsKey(player("Ann").id));

        // A second launch() reuses the same host; logging out takes the menu item and then the
        // confirm dialog's button, and ends with the player's session token cleared.
        NextpeerActivity.class.cast(home).finish();
        Activity again = launch();
        again.findViewById(R.id.np__widget_dummy_action_bar_overflow_image_view).performClick();
        tap(again, "Log out of Facebook");
        tap(again, "Log out");
        waitFor(() -> me.sessionToken == null);
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null when the tree
     * holds none.
     */
    private static View findWebView(View v) {
        if (v instanceof WebView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void profileButtonOpensItsPageAndTheBridgeAnswers() {
        Activity home = launch();

        // This button opens the profile page in a dialog whose WebView loads a URL under the
        // service's base URL that carries the player's id as "i".
        home.findViewById(R.id.np__server_url_clickable_button).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = (WebView) findWebView(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(service.getBaseUrl() + "pages/profile?"));
        assertTrue(url, url.contains("i=" + service.getPlayers().get(2).id));

        // The alert call's parameters follow "#"; its message arrives URL-decoded, "%20" becoming
        // a space.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "npconnect://alert#title=Profile&message=Hello%20there");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hello there", shadowOf(alert).getMessage().toString());
        // A call without parameters is only logged; a page address keeps the equals signs of its own query.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "npconnect://refresh");
        String next = service.getBaseUrl() + "pages/profile?i=" + service.getPlayers().get(1).id;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "npconnect://loadNewPage#url=" + next);
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        // dismissDialog closes the dialog that hosts the WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "npconnect://dismissDialog");
        assertFalse(page.isShowing());
    }

    @Test
    public void queriesAnswerFromTheSdk() {
        // The version is answered before initialization, while the player details throw until a
        // host has initialized the SDK.
        assertEquals("1.2.8", Nextpeer.getNextpeerVersion());
        assertFalse(Nextpeer.isNextpeerInitialized());
        assertThrows(IllegalStateException.class, Nextpeer::getCurrentPlayerDetails);

        host = Robolectric.buildActivity(com.pelverix.example.ExampleHostActivity.class).setup();
        // Building the host activity is what initializes the SDK.
        assertTrue(Nextpeer.isNextpeerInitialized());
        assertTrue(Nextpeer.isNextpeerSupported());
        assertNull(Nextpeer.getCurrentPlayerDetails()); // no profile before the dashboard fetched it
        launch();

        // After launch the SDK answers with the id and name that the service holds for this
        // player.
        NextpeerTournamentPlayer me = Nextpeer.getCurrentPlayerDetails();
        assertEquals(service.getPlayers().get(2).id, me.playerId);
        assertEquals(service.getPlayers().get(2).name, me.playerName);
    }
}
