/*
 * Runs the Google Play games jobs of MainActivity (sign in and out, leaderboards, achievement
 * sync, quick and invited matches, leaving) against a relay on a fresh port for each test and a
 * Peer client that plays the other side. frames idles the looper in 100 ms steps with short real
 * sleeps, so relay traffic from other threads can arrive. runScreen plays a games screen the
 * activity launched and hands its result back. meet builds a match by letting the peer auto-match
 * first, then trading 'S' seed packets. The system properties must be set before an activity or
 * Peer is built.
 */
package com.telritec.wordslide_battle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.GamesScreenActivity;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Google Play games jobs of MainActivity through the games stand-in and its relay (started in this process on a
 * free port, one each test). The other player is a bare games client that speaks the game's packets: 'S' and an 8-byte big-endian
 * seed, [round, words] and the leave mark -1.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    @Before
    public void relayPort() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("gms.relay.port", String.valueOf(free.getLocalPort()));
        }
    }

    private static void frames(double seconds) throws InterruptedException {
        // seconds * 10 steps of 100 ms, each followed by a 10 ms real sleep; for example
        // frames(0.5) runs five steps.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static MainActivity start(String player) throws InterruptedException {
        // Read when the activity's client connects, so it must be set first; the leaderboard test
        // expects this name in its row.
        System.setProperty("gms.player.name", player);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames(6);
        return activity;
    }

    private static MainMenuScreen menu(MainActivity activity) {
        return (MainMenuScreen) activity.gameHelper.host.getScreen();
    }

    /** Runs the games screen the activity started last (checking its request code), picking row, and returns its result. */
    private static void runScreen(MainActivity activity, int requestCode, int row) throws InterruptedException {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The start may follow a reply over the relay, so it is polled for up to 20 tries, 0.1 s
        // apart.
        for (int i = 0; i < 20 && started == null; i++, frames(0.1)) started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Activity screen = Robolectric.buildActivity(GamesScreenActivity.class, started.intent).setup().get();
        // Waits up to 50 steps for the screen to finish, clicking row whenever the list has that
        // many entries; row -1 clicks nothing, so the screen must finish by itself.
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            frames(0.1);
            ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            if (row >= 0 && list.getCount() > row) list.performItemClick(null, row, row);
        }
        // Delivers the screen's result code and intent to the activity as its activity result.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        frames(0.5);
    }

    /** The other player: a games client of its own that keeps the room it is in and the packets it gets. */
    static class Peer implements com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener {
        final GamesClient client;
        /**
         * Copy-on-write, so the test can read the list while the message listener adds to it.
         */
        final List<byte[]> got = new CopyOnWriteArrayList<>();
        Room room;

        Peer(String name) throws InterruptedException {
            client = new GamesClient(RuntimeEnvironment.getApplication(), name, name);
            client.connect(() -> {}, () -> fail("no relay"));
            frames(0.5);
        }

        void createRoom(String... invitees) throws InterruptedException {
            RoomConfig.Builder config = RoomConfig.builder(this).setMessageReceivedListener(m -> got.add(m.getMessageData()));
            // With invitees the room invites them; with none it auto-matches exactly one opponent.
            client.createRoom(invitees.length > 0 ? config.addPlayersToInvite(new ArrayList<>(Arrays.asList(invitees))).build() : config.setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0L)).build());
            frames(0.5);
        }

        void send(byte... data) throws InterruptedException {
            // Sends to every participant but the peer itself; room is set only by onRoomConnected,
            // so send works only after the room is connected.
            for (Participant p : room.getParticipants())
                if (!p.getParticipantId().equals(room.getParticipantId(client.getCurrentPlayerId()))) client.sendReliableRealTimeMessage(null, data, room.getRoomId(), p.getParticipantId());
            frames(0.5);
        }

        @Override public void onRoomCreated(int status, Room room) {}
        @Override public void onJoinedRoom(int status, Room room) {}
        @Override public void onRoomConnected(int status, Room room) { this.room = room; }
        @Override public void onLeftRoom(int status, String roomId) {}
    }

    /** Match me! against the peer, the waiting room, and the seeds: this player's from the 'S' packet, the peer's 7. */
    private static long meet(MainActivity activity, Peer peer) throws InterruptedException {
        // The peer waits in an auto-match room first, so that Match me! pairs with it.
        peer.createRoom();
        assertTrue(GdxScreen.tapText("Play"));
        frames(1);
        assertTrue(GdxScreen.tapText("Match me!"));
        frames(1);
        // The waiting-room screen, left to finish on its own.
        runScreen(activity, 503, -1);
        // This player's first packet must be its seed: 'S' and eight bytes. The peer answers with
        // seed 7, and the player's seed is read back big-endian.
        byte[] seed = peer.got.get(0);
        assertEquals(9, seed.length);
        assertEquals('S', seed[0]);
        peer.send(ByteBuffer.allocate(9).put((byte) 'S').putLong(7).array());
        frames(1);
        return ByteBuffer.wrap(seed, 1, 8).getLong();
    }

    private static void confirm(String message) throws InterruptedException {
        // Checks the message of the latest alert, then confirms it with the positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf((AlertDialog) dialog).getMessage().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(1);
    }

    @Test
    public void signInAndOutSwapTheButtonsAndLeaderboardsNeedSignIn() throws Exception {
        MainActivity activity = start("Sam");
        MainMenuScreen menu = menu(activity);
        assertTrue(activity.gameHelper.isSignedIn());
        assertTrue(menu.signOutButton.isVisible() && !menu.signInButton.isVisible());

        GdxScreen.tap(menu.signOutButton);
        frames(1);
        // Signed out, the sign-in button shows and Leaderboards gives only a toast.
        assertFalse(activity.gameHelper.isSignedIn());
        assertTrue(menu.signInButton.isVisible() && !menu.signOutButton.isVisible());
        assertTrue(GdxScreen.tapText("Leaderboards"));
        frames(0.5);
        assertEquals(activity.getString(R.string.leaderboards_not_available), ShadowToast.getTextOfLatestToast());

        GdxScreen.tap(menu.signInButton);
        frames(1);
        assertTrue(activity.gameHelper.isSignedIn());
        assertTrue(menu.signOutButton.isVisible() && !menu.signInButton.isVisible());
        // After signing back in, a submitted 120 must head the leaderboard screen (request code
        // 501) as the board's name, then "Sam 120".
        activity.gameHelper.submitMatchScore(120);
        assertTrue(GdxScreen.tapText("Leaderboards"));
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(501, started.requestCode);
        Activity screen = Robolectric.buildActivity(GamesScreenActivity.class, started.intent).setup().get();
        frames(0.5);
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.leaderboard_best_match_score) + ": Sam 120", list.getItemAtPosition(0));
    }

    @Test
    public void achievementsSyncTheDifferenceEachWayAndShowTheirScreen() throws Exception {
        MainActivity activity = start("Ada");
        PlayGamesHelper games = activity.gameHelper;
        AchievementManager local = games.host.achievementManager;
        String journeyman = activity.getString(R.string.achievement_journeyman), winner = activity.getString(R.string.achievement_winner);
        // The service starts at 5 steps for Journeyman and the local count at 2; Winner is at 3
        // locally and nothing on the service.
        games.gameHelper.getGamesClient().incrementAchievement(journeyman, 5); // the service ahead
        local.addProgress(IncrementalAchievement.JOURNEYMAN, 2);
        local.addProgress(IncrementalAchievement.WINNER, 3); // the service behind
        local.setSyncEnabled(false);
        games.syncAchievements();
        frames(1);
        // After the sync each side holds the larger count: 5 and 3 on both.
        assertEquals(5, local.getProgress(IncrementalAchievement.JOURNEYMAN));
        assertEquals(3, local.getProgress(IncrementalAchievement.WINNER));
        assertEquals(Integer.valueOf(5), serviceSteps(games).get(journeyman));
        assertEquals(Integer.valueOf(3), serviceSteps(games).get(winner));

        assertTrue(GdxScreen.tapText("Achievements"));
        // The achievements screen is started with request code 500.
        assertEquals(500, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    private static Map<String, Integer> serviceSteps(PlayGamesHelper games) throws InterruptedException {
        Map<String, Integer> steps = new HashMap<>();
        // Fills the map from the load callback, with -1 for achievements in state 0, the unlocked
        // state; the half second of frames lets the answer arrive before returning.
        games.gameHelper.getGamesClient().loadAchievements((status, buffer) -> {
            for (int i = 0; i < buffer.getCount(); i++)
                steps.put(buffer.get(i).getAchievementId(), buffer.get(i).getState() == 0 ? -1 : buffer.get(i).getCurrentSteps());
        }, true);
        frames(0.5);
        return steps;
    }

    @Test
    public void aQuickMatchPlaysTheSameThreeBoardsAndTradesEachRoundsWords() throws Exception {
        MainActivity activity = start("Quinn");
        WordSlideGame game = activity.gameHelper.host;
        Peer peer = new Peer("Pia");
        long seed = meet(activity, peer);
        MultiplayerMatch match = activity.gameHelper.session;
        assertTrue(game.getScreen() instanceof BattleScreen);

        // Boards come from one Random seeded with the sum of both seeds (this player's plus the
        // peer's 7), drawn in round order, so each 12-letter board must equal the match's board
        // for that round.
        Random boards = new Random(seed + 7);
        List<ArrayList<String>> sent = new ArrayList<>();
        for (byte round = 1; round <= 3; round++) {
            char[] board = new WordGenerator().generateWord(12, boards);
            assertArrayEquals(board, match.getBoard(round));
            // The peer's words are slices of the board (its first three letters, and two from
            // index 5), encoded with the round number and sent for rounds 1 to 3 before play goes
            // on.
            sent.add(new ArrayList<>(Arrays.asList(new String(board, 0, 3), new String(board, 5, 2))));
            peer.send(new NibbleWordCodec(1400, board).encodeWords(sent.get(round - 1), round));
        }
        boolean adBeforeResults = false;
        // For up to 300 seconds, taps Continue each second and closes any non-alert dialog (the
        // ad), noting whether it came before the match results.
        for (int i = 0; i < 300 && !(game.getScreen() instanceof MainMenuScreen); i++) {
            frames(1);
            GdxScreen.tapText("Continue");
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing() && !(ad instanceof AlertDialog)) {
                adBeforeResults = !(game.getScreen() instanceof MatchResultsScreen);
                ad.onBackPressed();
            }
        }
        assertTrue(adBeforeResults);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        for (int round = 1; round <= 3; round++) {
            assertEquals(sent.get(round - 1), match.opponentWords[round - 1]);
            // got[0] was the seed, so got[round] holds this player's words for that round, with
            // the round number as the first byte.
            assertEquals(round, peer.got.get(round)[0]); // this player's words of the round
        }
        // the match's unlocks and increments reached the service
        Map<String, Integer> steps = serviceSteps(activity.gameHelper);
        assertEquals(Integer.valueOf(-1), steps.get(activity.getString(R.string.achievement_apprentice)));
        assertEquals(Integer.valueOf(1), steps.get(activity.getString(R.string.achievement_journeyman)));
    }

    @Test
    public void anInvitationIsNotifiedAcceptedFromTheInboxAndTheMatchStarts() throws Exception {
        Peer peer = new Peer("Pat"); // first, so that the games screens show what Ivy's client holds
        MainActivity activity = start("Ivy");
        peer.createRoom("Ivy");
        frames(1);
        assertEquals("Pat is inviting you to a game.", ShadowToast.getTextOfLatestToast());
        MainMenuScreen menu = menu(activity);
        // The invite envelope is expected at x 345, within 1.
        assertEquals(345, menu.inviteEnvelope.x, 1);

        GdxScreen.tap(menu.inviteEnvelope);
        frames(0.5);
        // The inbox (502) accepts the first invitation, then the waiting room (503) finishes on
        // its own.
        runScreen(activity, 502, 0);
        runScreen(activity, 503, -1);
        assertEquals('S', peer.got.get(0)[0]);
        peer.send(ByteBuffer.allocate(9).put((byte) 'S').putLong(7).array());
        frames(1);
        assertTrue(activity.gameHelper.host.getScreen() instanceof BattleScreen);
    }

    @Test
    public void leavingForfeitsTellsTheOtherAndALostConnectionSaysSo() throws Exception {
        MainActivity activity = start("Lee");
        WordSlideGame game = activity.gameHelper.host;
        Peer peer = new Peer("Lou");
        meet(activity, peer);
        GdxScreen.back();
        frames(0.5);
        // Quitting a live match forfeits it, and the last packet the peer gets is the single leave
        // mark -1.
        confirm("Quit and forfeit game?");
        assertArrayEquals(new byte[] {-1}, peer.got.get(peer.got.size() - 1));
        assertTrue(game.getScreen() instanceof MainMenuScreen);

        peer = new Peer("Lou2");
        meet(activity, peer);
        // After the peer's leave mark a toast reports it, and back asks only "Quit game?".
        peer.send((byte) -1);
        assertEquals("The opponent left.", ShadowToast.getTextOfLatestToast());
        GdxScreen.back();
        frames(0.5);
        confirm("Quit game?");
        assertTrue(game.getScreen() instanceof MainMenuScreen);

        assertTrue(GdxScreen.tapText("Play"));
        frames(1);
        assertTrue(GdxScreen.tapText("Match me!"));
        // No peer waits this time, so after 21 seconds the game reports a lost connection and
        // returns to the menu.
        frames(21);
        assertEquals("Connection lost", ShadowToast.getTextOfLatestToast());
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void seedAndLeavePackets() throws Exception {
        MainActivity activity = start("Max");
        PlayGamesHelper games = activity.gameHelper;
        MultiplayerMatch match = games.session = new MultiplayerMatch(games.host);
        // Eight bytes are one short of 'S' plus a long, so no seed is taken.
        games.onRealTimeMessageReceived(new RealTimeMessage(new byte[] {'S', 0, 0, 0, 0, 0, 0, 1}));
        assertNull(match.opponentSeed); // too short for a seed
        games.onRealTimeMessageReceived(new RealTimeMessage(new byte[] {'S', 0, 0, 0, 0, 0, 0, 1, 2}));
        // The bytes after 'S' read big-endian: 1 * 256 + 2 = 258.
        assertEquals(Long.valueOf(258), match.opponentSeed);
        assertNull(match.opponentWords[2]);
        // A leave mark fills the still-empty third round (index 2) with an empty word list.
        games.onRealTimeMessageReceived(new RealTimeMessage(new byte[] {-1}));
        assertEquals(new ArrayList<String>(), match.opponentWords[2]);
    }
}
