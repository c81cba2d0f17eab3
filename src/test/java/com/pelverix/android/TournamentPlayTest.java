/*
 * Plays tournaments between two room clients: the SDK, driven as a game would drive it, and a
 * second TablerController, both connected to a TablerServer attached to the WebService. Each
 * side's listener turns callbacks into text lines in host or peer, and the tests compare those
 * lines. Class-wide properties shorten the tournaments and the countdown; before each test the
 * room server is attached, the SDK is initialized with the recording listener, and the dashboard
 * is opened, and after it both servers stop. await runs the main looper in real time, since the
 * network clients work on their own threads.
 */
package com.pelverix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A random tournament between two clients of the room server: the SDK as a game drives it (dashboard,
 * Play now) and a second client on the SDK's own TablerController.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentPlayTest extends DashboardTestBase {
    /** What the game hears. */
    private final List<String> host = new ArrayList<String>();
    /**
     * Lines heard by the second client, in the same "start time seed" form as the host's, so the
     * two can be compared.
     */
    private final List<String> peer = new ArrayList<String>();
    /**
     * "name score" lines from TournamentEvents listeners that tests register.
     */
    private final List<String> results = new ArrayList<String>();
    /**
     * The second client; created in joinPeer or inside a test, and used by that test's later
     * steps.
     */
    private TablerController other;

    @BeforeClass
    public static void shortTournaments() {
        // Tournaments are ";"-separated entries of "|"-separated fields; the "sprint" entry yields
        // the 3-second time the first test reads back from onTournamentStart.
        System.setProperty("pelverix.web.tournaments", "sprint|Word Sprint|1|3;quest|Word Quest|3|60");
        System.setProperty("tabler.countdown", "1");
    }

    @AfterClass
    public static void defaultTournaments() {
        System.clearProperty("pelverix.web.tournaments");
        System.clearProperty("tabler.countdown");
    }

    @Before
    public void startRoomServerAndSdk() throws Exception {
        TablerServer.attach(service);
        // Every callback becomes one line: "start <time> <seed>" plus the first opponent's name
        // when there is one, for example "start 3 <seed> Peer"; "end <players>"; "data <sender>
        // <text>"; and one "status <name> <score>" per player in sortedResults order.
        Nextpeer.initialize(RuntimeEnvironment.getApplication(), "game-key", new NextpeerListener() {
            @Override
            public void onTournamentStart(NextpeerTournamentStartData data) {
                host.add("start " + data.tournamentTimeSeconds + " " + data.tournamentRandomSeed + (data.opponents.isEmpty() ? "" : " " + data.opponents.get(0).playerName));
            }

            @Override
            public void onTournamentEnd(NextpeerTournamentEndData data) {
                host.add("end " + data.tournamentTotalPlayers);
            }

            @Override
            public void onReceiveTournamentCustomMessage(NextpeerTournamentCustomMessage message) {
                host.add("data " + message.playerName + " " + new String(message.customMessage));
            }

            @Override
            public void onReceiveTournamentStatus(NextpeerTournamentStatusInfo info) {
                for (NextpeerTournamentPlayerResult result : info.sortedResults) {
                    host.add("status " + result.player.playerName + " " + result.playerScore);
                }
            }
        });
        // launch only records the dashboard's intent; the activity is built from it, then the
        // Play-random button is awaited.
        Nextpeer.launch();
        dashboard = Robolectric.buildActivity(NextpeerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        await(() -> dashboard.findViewById(R.id.np__home_play_random_tournament_button) != null);
    }

    @After
    public void stopRoomServer() {
        // Both the room and push servers are stopped, and the push URL property is cleared.
        TablerServer.server.stop();
        TablerServer.push.stop();
        System.clearProperty("nextpeer.pushUrl");
    }

    /** A second player on the SDK's own room client; joins once the SDK's player is in the room. */
    private void joinPeer(final String tournament) throws InterruptedException {
        // In the room first: on one machine the client that binds the SDK's UDP port last gets the datagrams.
        await(() -> TournamentManager.getInstance().isInProgress() && !TournamentManager.getInstance().isConnecting());
        // The peer connects as "peer-1"; once connected it sends its connect message and then
        // joins the room for the given tournament.
        other = new TablerController(TablerServer.server.getHost(), TablerServer.server.getPort(), "game-key", "peer-1", "token", new TablerListener() {
            @Override
            public void onConnected() {
                other.sendConnect("peer-1", "1.0", "1.2.8");
                other.sendRoomJoin(1, 0, tournament);
            }

            @Override
            public void onTournamentStart(int time, int seed) {
                peer.add("start " + time + " " + seed);
            }

            @Override
            public void onCustomData(Map<String, Object> data) {
                peer.add("data " + data.get("name") + " " + new String((byte[]) data.get("customBuffer")));
            }

            @Override
            public void onNotification(byte[] data, String userId) {
                peer.add("unreliable " + userId + " " + new String(data));
            }

            @Override
            public void onFinalRanks(ArrayList<String> ids, Map<String, Integer> scores, Map<String, Object> matchData) {
                peer.add("ranks " + ids.get(0) + " " + scores.get(ids.get(0)) + " " + scores.get(ids.get(1)));
            }
        });
        // The server learns the peer's name before it connects, so the host's start line can end
        // in " Peer".
        TablerServer.server.setPlayer("peer-1", "Peer", "");
        other.start();
        await(() -> host.size() > 0 && peer.size() > 0);
        // The peer's "start t s" line with " Peer" appended must equal the host's line, so both
        // sides got the same time and seed.
        assertEquals("both get the same time and seed", peer.get(0) + " Peer", host.get(0));
    }

    @Test
    public void randomTournamentPlaysAndEndsOnTheServersClock() throws Exception {
        dashboard.findViewById(R.id.np__home_play_random_tournament_button).performClick();
        await(() -> dashboard.findViewById(R.id.np__tournament_selection_tournament_title) != null);
        // The selection list is the title's grandparent; row 0 is the first tournament in the
        // property, "sprint".
        ListView list = (ListView) dashboard.findViewById(R.id.np__tournament_selection_tournament_title).getParent().getParent();
        list.performItemClick(list.getChildAt(0), 0, 0);
        joinPeer("sprint");
        String hostName = Nextpeer.getCurrentPlayerDetails().playerName;
        String hostId = Nextpeer.getCurrentPlayerDetails().playerId;
        // The second field of "start 3 <seed> Peer" is the time, 3 s from the sprint entry.
        assertEquals(3, Integer.parseInt(host.get(0).split(" ")[1]));
        assertTrue(Nextpeer.isCurrentlyInTournament());

        // The host sends reliable "hello", unreliable "fast" and score 20; the peer sends "hi" and
        // score 30.
        Nextpeer.pushDataToOtherPlayers("hello".getBytes());
        Nextpeer.unreliablePushDataToOtherPlayers("fast".getBytes());
        Nextpeer.reportScoreForCurrentTournament(20);
        other.sendData("hi".getBytes());
        other.sendScore(30);
        await(() -> host.contains("data Peer hi") && host.contains("status Peer 30") && host.contains("status " + hostName + " 20"));
        // The shadow window manager lists the views added to the window manager; one of them must
        // be the rankings overlay.
        android.view.WindowManager windows = (android.view.WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        await(() -> ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().stream().anyMatch(view -> view instanceof NPRanksView)); // the rankings overlay
        // The reliable message arrives tagged with the host's name, the unreliable one with the
        // host's id.
        await(() -> peer.contains("data " + hostName + " hello") && peer.contains("unreliable " + hostId + " fast"));

        await(() -> host.contains("end 2") && peer.get(peer.size() - 1).startsWith("ranks"));
        // Ranks list the ids best first: peer-1 first with 30, then the host with 20.
        assertEquals("ranks peer-1 30 20", peer.get(peer.size() - 1));
        assertTrue(!Nextpeer.isCurrentlyInTournament());
        // The end opens the dashboard with the show-results flag.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(shown.getBooleanExtra("EXTRA_BOOL_SHOW_RESULTS", false));
    }

    @Test
    public void playerWhoForfeitsATimedRoundIsListedOnceAndLast() throws Exception {
        // Every results update appends one line per player.
        TournamentManager.getInstance().addListener(new TournamentEvents() {
            @Override
            public void onReceiveResults(ArrayList<TournamentPlayerResult> list, boolean over) {
                for (TournamentPlayerResult result : list) {
                    results.add(result.player.name + " " + result.score);
                }
            }
        });
        dashboard.findViewById(R.id.np__home_play_random_tournament_button).performClick();
        await(() -> dashboard.findViewById(R.id.np__tournament_selection_tournament_title) != null);
        ListView tournaments = (ListView) dashboard.findViewById(R.id.np__tournament_selection_tournament_title).getParent().getParent();
        tournaments.performItemClick(tournaments.getChildAt(0), 0, 0);
        joinPeer("sprint");
        other.sendScore(10);
        Nextpeer.reportScoreForCurrentTournament(20);
        await(() -> host.contains("status Peer 10"));
        // Thread counts by name before the peer stops; a drop in both counts afterwards shows that
        // its UDP and TCP receivers ended.
        int udp = threads("UdpReceivingHandlerThread"), tcp = threads("NPDataReciever");
        other.stop(true); // the peer forfeits; the host plays on to the time limit
        await(() -> threads("UdpReceivingHandlerThread") < udp && threads("NPDataReciever") < tcp); // its connections close

        // When time runs out a results activity is started and is built here.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity shown = Robolectric.buildActivity(NextpeerActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        await(() -> host.contains("end 2") && !results.isEmpty());
        // The peer sent 10 before forfeiting but appears once, last, with 0.
        assertEquals(Arrays.asList(Nextpeer.getCurrentPlayerDetails().playerName + " 20", "Peer 0"), results);
        await(() -> shown.findViewById(R.id.np__tournament_results_random_list_peers) != null);
        ListView list = (ListView) shown.findViewById(R.id.np__tournament_results_random_list_peers);
        // Both players are in the results list and its empty view is not visible.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(shown.findViewById(R.id.np__tournament_results_random_empty_view).getVisibility() != View.VISIBLE);
    }

    @Test
    public void gameControlledTournamentEndsWhenEveryPlayerIsOut() throws Exception {
        TournamentManager.getInstance().addListener(new TournamentEvents() {
            @Override
            public void onReceiveResults(ArrayList<TournamentPlayerResult> list, boolean over) {
                // Only the final results are recorded.
                if (over) {
                    for (TournamentPlayerResult result : list) {
                        results.add(result.player.name + " " + result.score);
                    }
                }
            }
        });
        // Signs in to the "quest" tournament directly from the profile, without the dashboard.
        TournamentManager.getInstance().signIn(EntrypointClient.getInstance().getProfile().findTournament("quest"));
        joinPeer("quest");
        // This game-controlled tournament has no time left to report.
        assertEquals(0, Nextpeer.timeLeftForTournament());

        // The host's end line arrives after the host reports over, while the peer still plays; the
        // final results come only once the peer is out, best score first: Peer 25, then the host
        // 15.
        Nextpeer.reportControlledTournamentOverWithScore(15);
        await(() -> host.contains("end 2"));
        other.sendUserDied(25);
        await(() -> results.size() == 2);
        assertEquals(Arrays.asList("Peer 25", Nextpeer.getCurrentPlayerDetails().playerName + " 15"), results);
    }

    @Test
    public void pushedScoreUpdateOpensTheMatchOrMatchNotFoundOnceItIsGone() throws Exception {
        // The Facebook login is awaited, then a fresh profile; the psk must begin with the first 8
        // characters of the user id without dashes before push messages are expected.
        UserAccount.getInstance().loginWithFacebook("fb-me", "token");
        await(() -> UserAccount.getInstance().getAccountType() == UserAccount.AccountType.UserAccountTypeFacebook);
        EntrypointClient.getInstance().fetchProfile(true);
        final String me = UserAccount.getInstance().getUserId();
        await(() -> EntrypointClient.getInstance().getProfile() != null && new GameSettings().getPsk() != null
                && new GameSettings().getPsk().startsWith(me.replace("-", "").substring(0, 8)));
        String ann = null;
        for (com.pelverix.stubs.WebService.Player player : service.getPlayers()) {
            ann = "Ann".equals(player.name) ? player.id : ann;
        }
        final int matchId[] = {createMatchWith(ann)};
        // Starts the push service as the START action would.
        Robolectric.buildService(NextpeerPushService.class, new Intent(RuntimeEnvironment.getApplication(), NextpeerPushService.class).setAction("START")).create().startCommand(0, 1);
        android.app.NotificationManager notifications = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Up to 20 publishes, each followed by 30 frames of 16 ms looper time and real sleep,
        // about 0.5 s, until a notification appears.
        for (int i = 0; i < 20 && shadowOf(notifications).size() == 0; i++) {
            // published again until the player's push client has subscribed
            service.recordScore(matchId[0], ann, 50);
            for (int frame = 0; frame < 30; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
                Thread.sleep(16);
            }
        }
        android.app.Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Ann scored 50", shadowOf(shown).getContentText().toString());

        // the tap: the receiver keeps the message and starts the game, whose onStart shows it
        android.content.ComponentName game = new android.content.ComponentName(RuntimeEnvironment.getApplication(), "com.pelverix.example.ExampleHostActivity");
        // Registers the game as the launcher activity so the notification's intent resolves to it.
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, launcher);
        shown.contentIntent.send();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(game, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        // Calls onStart as the game's own onStart would; that opens the dashboard on the match's
        // friends results.
        Nextpeer.onStart();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity match = Robolectric.buildActivity(NextpeerActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        await(() -> match.findViewById(R.id.np__tournament_results_friends_list_peers) != null);

        // archived, the match is no longer the player's: a later push for it opens match-not-found
        final boolean[] archived = new boolean[1];
        // Archives the match, then refetches the profile until the match is no longer in it.
        NetworkMonitor.getInstance().archiveMatch(EntrypointClient.getInstance().getProfile().findMatch(matchId[0]), new WebServiceCallback() {
            @Override
            public void onSuccess(String response) {
                archived[0] = true;
            }

            @Override
            public void onFailure(Throwable e, String content) {
            }
        });
        await(() -> archived[0]);
        EntrypointClient.getInstance().fetchProfile(true);
        await(() -> EntrypointClient.getInstance().getProfile() != null && EntrypointClient.getInstance().getProfile().findMatch(matchId[0]) == null);
        service.recordScore(matchId[0], ann, 60);
        await(() -> notification(notifications, "Ann scored 60") != null);
        notification(notifications, "Ann scored 60").contentIntent.send();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The game's start intent is taken off the queue unused, so the next peek sees only the
        // dashboard that onStart opens.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Nextpeer.onStart();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity gone = Robolectric.buildActivity(NextpeerActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The match is gone, so the dashboard shows the match-not-found text.
        await(() -> shown(gone, gone.getString(R.string.np__match_not_found_dialog_text)));

        // a message of a type this SDK doesn't know opens the plain dashboard
        android.os.Bundle unknown = new android.os.Bundle();
        // A pending bundle with an unknown type makes onStart open the plain home screen.
        unknown.putInt("type", 99);
        Nextpeer.getInstance().setPendingBundle(unknown);
        Nextpeer.onStart();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity plain = Robolectric.buildActivity(NextpeerActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        await(() -> plain.findViewById(R.id.np__home_current_player_name) != null);
    }

    private static int threads(String name) {
        // Counts the live threads whose name matches exactly.
        return (int) Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().equals(name)).count();
    }

    private static boolean shown(Activity activity, String text) {
        // True when any shown window, searched topmost first, holds a view with this text.
        for (View root : roots(activity)) {
            if (findText(root, text) != null) {
                return true;
            }
        }
        return false;
    }

    private static android.app.Notification notification(android.app.NotificationManager manager, String text) {
        // The first notification whose content text matches exactly, or null.
        for (android.app.Notification shown : shadowOf(manager).getAllNotifications()) {
            if (text.equals(shadowOf(shown).getContentText().toString())) {
                return shown;
            }
        }
        return null;
    }

    @Test
    public void friendsMatchIsJoinedByBothAndItsScoresReachTheService() throws Exception {
        String ann = null;
        // Keeps the id of the last player named "Ann", or null if none.
        for (com.pelverix.stubs.WebService.Player player : service.getPlayers()) {
            ann = "Ann".equals(player.name) ? player.id : ann;
        }
        final int matchId = createMatchWith(ann);
        // Signs in to the friends match by id; the match runs while the SDK player is still alone.
        TournamentManager.getInstance().signInToMatch(EntrypointClient.getInstance().getProfile().findTournament("sprint"), matchId);
        await(() -> TournamentManager.getInstance().isMatchRunning()); // Play Now offered while alone
        final String annId = ann;
        await(() -> TournamentManager.getInstance().isInProgress() && !TournamentManager.getInstance().isConnecting());
        // Ann's client joins the match by its id instead of joining a room.
        other = new TablerController(TablerServer.server.getHost(), TablerServer.server.getPort(), "game-key", ann, "token", new TablerListener() {
            @Override
            public void onConnected() {
                other.sendConnect(annId, "1.0", "1.2.8");
                other.sendMatchJoin(matchId);
            }

            @Override
            public void onTournamentStart(int time, int seed) {
                peer.add("start " + time + " " + seed);
            }
        });
        other.start();
        await(() -> host.size() > 0 && peer.size() > 0);
        // The host's start line names Ann as its opponent.
        assertEquals(peer.get(0) + " Ann", host.get(0));
        Nextpeer.reportScoreForCurrentTournament(40);
        await(() -> host.contains("end 2") && TournamentManager.getInstance().getSecondsLeft() != null);
        // The match ended with time still left on the clock.
        assertTrue(TournamentManager.getInstance().getSecondsLeft() > 0);
        // The host's score is stored on the match under the SDK user's id.
        assertEquals(Integer.valueOf(40), service.getMatch(matchId).scores.get(UserAccount.getInstance().getUserId()));
    }

    @Test
    public void playNowAloneThenADroppedConnectionShowsTheDisconnectScreen() throws Exception {
        String ann = null;
        for (com.pelverix.stubs.WebService.Player player : service.getPlayers()) {
            ann = "Ann".equals(player.name) ? player.id : ann;
        }
        TournamentManager.getInstance().signInToMatch(EntrypointClient.getInstance().getProfile().findTournament("sprint"), createMatchWith(ann));
        await(() -> TournamentManager.getInstance().isMatchRunning());
        TournamentManager.getInstance().stopPulse(); // Play Now
        // Play Now starts the tournament with the SDK player alone.
        await(() -> Nextpeer.isCurrentlyInTournament());

        // Stopping the room server drops the connection, which opens the dashboard with the
        // disconnect flag.
        TablerServer.server.stop();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBooleanExtra("EXTRA_BOOL_SHOW_DISCONNECT", false));
    }

    @Test
    public void aRefusedSignInLeavesTheConnectingState() throws Exception {
        final List<String> failed = new ArrayList<String>();
        TournamentManager.getInstance().addListener(new TournamentEvents() {
            @Override
            public void onTournamentFailedToSignIn() {
                failed.add("failed");
            }
        });
        // The service never created match 424242, so sign-in fails, and the listener records the
        // failure.
        TournamentManager.getInstance().signInToMatch(EntrypointClient.getInstance().getProfile().findTournament("sprint"), 424242);
        await(() -> !failed.isEmpty()); // the service knows no such match
        // After the failure the manager is neither connecting nor in progress.
        assertFalse(TournamentManager.getInstance().isConnecting());
        assertFalse(TournamentManager.getInstance().isInProgress());
    }

    /** A friends match made by the SDK's player with one invitee. */
    private int createMatchWith(String invitee) throws InterruptedException {
        // The id is read when it becomes nonzero, as in DashboardJobsTest; a failed call leaves 0
        // and await fails.
        final int[] matchId = new int[1];
        NetworkMonitor.getInstance().createMatch(Arrays.asList(invitee), EntrypointClient.getInstance().getProfile().findTournament("sprint"), new WebServiceCallback() {
            @Override
            public void onSuccess(String response) {
                matchId[0] = com.google.gson.JsonParser.parseString(response).getAsJsonObject().get("matchId").getAsInt();
            }

            @Override
            public void onFailure(Throwable e, String content) {
            }
        });
        await(() -> matchId[0] != 0);
        return matchId[0];
    }

    /** Runs the main looper in real time until the condition holds (at most 20 s). */
    void await(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each round, so it returns at once when the condition already
        // holds; each of up to 1250 rounds advances the looper 16 ms and sleeps 16 ms, about 20 s
        // real time.
        for (int i = 0; i < 1250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            Thread.sleep(16);
        }
        // On timeout the message includes both sides' recorded lines.
        assertTrue("not in time; host " + host + ", peer " + peer, condition.getAsBoolean());
    }
}
