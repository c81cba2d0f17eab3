/*
 * Runs the single-device game from a freshly set-up MainActivity under Robolectric and checks its
 * screens, scores, dialogs, started intents and saved preferences. Time passes only when the main
 * looper is idled, so every input helper (tap, tapImageButton, place, closeAd) runs frames
 * afterwards so that GdxScreen.describe shows the outcome. start must come first in a job, because
 * it fills the controller and game fields that place (camera projection) and the screen casts
 * read. The last five tests check the scoring, neighbour, match-total and achievement rules
 * directly.
 */
package com.telritec.wordslide_battle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;
import com.badlogic.gdx.math.Vector3;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The single-device jobs, each from MainActivity's start with taps, drags and keys as a user gives them. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * Kept so a test can drive the activity's lifecycle (pause, stop, destroy) and read the
     * intents it started.
     */
    private ActivityController<MainActivity> controller;
    private WordSlideGame game;

    /**
     * Idles the main looper for the given span so posted frames and delayed tasks run; for example
     * 0.1 becomes 100 ms and 60 becomes 60000 ms.
     */
    private static void frames(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /**
     * setup takes the activity through create, start and resume; the six seconds of frames outlast
     * the splash, so the menu is up when a job begins.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get().gameHelper.host;
        frames(6);
    }

    /**
     * Matches the text only as a whole quoted label, so shows("0") finds a label reading exactly 0
     * but not one reading 120.
     */
    private static boolean shows(String text) {
        for (String line : GdxScreen.describe()) if (line.contains("\"" + text + "\"")) return true;
        return false;
    }

    /**
     * The failure message carries the whole describe output so a missed tap shows what was on
     * screen; one second of frames lets the screen change finish.
     */
    private static void tap(String text) {
        assertTrue(text + " in " + GdxScreen.describe(), GdxScreen.tapText(text));
        frames(1);
    }

    /** Taps the n-th image button of the menu's top bar: 0 speaker, 1 sign in/out, 2 help. */
    private static void tapImageButton(int n) {
        List<float[]> found = new ArrayList<>();
        for (String line : GdxScreen.describe())
            if (line.startsWith("ImageButton")) {
                // Pulls "[left,top WxH]" out of the describe line; left and top may be negative,
                // width and height not. For "[10,20 40x30]" the centre below is (30, 35).
                String[] b = line.replaceAll(".*\\[([-0-9]+),([-0-9]+) ([0-9]+)x([0-9]+)\\].*", "$1 $2 $3 $4").split(" ");
                found.add(new float[] {Float.parseFloat(b[0]) + Float.parseFloat(b[2]) / 2, Float.parseFloat(b[1]) + Float.parseFloat(b[3]) / 2});
            }
        // n counts image buttons in describe's traversal order, which the doc comment above takes
        // to be speaker, sign in/out, help.
        GdxScreen.tap(found.get(n)[0], found.get(n)[1]);
        frames(1);
    }

    /** Drags a tile by its centre until its corner is at world (x, y). */
    private void place(Tile tile, int x, int y) {
        // Adding 56 to both coordinates turns the corners into tile centres, so the drag starts on
        // the tile and ends where its corner lands at (x, y); the camera then maps world points to
        // screen pixels.
        Vector3 from = new Vector3().set(tile.posX + 56, tile.posY + 56, 0), to = new Vector3().set(x + 56, y + 56, 0);
        game.camera.project(from);
        game.camera.project(to);
        GdxScreen.drag(from.x, from.y, to.x, to.y);
        // The drag already spends 0.2 s; this short wait lets the drop be handled before the
        // caller reads scores or positions.
        frames(0.1);
    }

    /** Tiles a, b, c of the board where "ab" is a word and "abc" is not. */
    private static Tile[] wordAndNonWord(TileBoard board) {
        // Tries every ordered triple of the twelve tiles (1728 in all) and returns the first with
        // three distinct indices; it fails the test when no two tiles spell a listed word that
        // stays unlisted with any third tile added.
        for (int i = 0; i < 12; i++) for (int j = 0; j < 12; j++) for (int k = 0; k < 12; k++) {
            Tile a = board.getTile(i), b = board.getTile(j), c = board.getTile(k);
            String word = "" + a.letter + b.letter;
            if (i != j && j != k && i != k && GameAssets.wordList.contains(word) && !GameAssets.wordList.contains(word + c.letter))
                return new Tile[] {a, b, c};
        }
        throw new AssertionError("no two-letter word on the board");
    }

    private static String letters(TileBoard board) {
        // Sorting makes the string depend only on which letters the board holds, not on tile order
        // or position, so two boards compare equal when they share the same letters.
        char[] letters = new char[board.capacity];
        for (int i = 0; i < letters.length; i++) letters[i] = board.getTile(i).letter;
        Arrays.sort(letters);
        return new String(letters);
    }

    private static void closeAd() {
        // The ad is expected as the most recent dialog; a back press closes it and a second of
        // frames lets the game move on.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.onBackPressed();
        frames(1);
    }

    @Test
    public void practiceRoundScoresEachNewWordOnceAndShowsTheResultsAfterTheAd() {
        start();
        tap("Play Offline");
        tap("Practice Round");
        tap("Go");
        frames(6);
        BattleScreen round = (BattleScreen) game.getScreen();
        Tile[] abc = wordAndNonWord(round.tileSet);
        int top = BattleScreen.screenTopMargin;
        // a goes to x 100 and b 113 further right on the top row, so they spell the two-letter
        // word and the score must equal that word's value.
        place(abc[0], 100, top);
        place(abc[1], 213, top);
        String word = "" + abc[0].letter + abc[1].letter;
        int points = new WordScorer().scoreWord(word);
        assertEquals(points, round.score);
        // Placing c at 326 extends the row to a non-word; moving it away to 650 leaves the
        // already-scored word standing, and the unchanged score shows a word is counted once.
        place(abc[2], 326, top); // not a word
        place(abc[2], 650, top); // leaving it forms the used word again
        assertEquals(points, round.score);

        int x = abc[0].posX;
        // The shuffle control is tapped at world point (760, viewportHeight - 40), projected to
        // screen pixels; a tile moving away from its x shows the board was shuffled.
        Vector3 shuffle = new Vector3().set(760, WordSlideGame.viewportHeight - 40, 0);
        game.camera.project(shuffle);
        GdxScreen.tap(shuffle.x, shuffle.y);
        assertNotEquals(x, abc[0].posX);

        // Sixty seconds of frames runs the round clock out.
        frames(60);
        assertTrue(shows("Time's up!"));
        tap("Continue");
        // After Continue the round screen stays until the ad is closed; only then do the results
        // appear.
        assertTrue(game.getScreen() instanceof BattleScreen);
        closeAd();
        assertTrue(game.getScreen() instanceof ResultsScreen);
        // The results list the total and each word with its points in brackets, as in "ab (30)".
        assertTrue(shows(String.valueOf(points)) && shows(word + " (" + points + ")"));
        tap("Continue");
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void twoPlayersPlayThreeRoundsOnTheSameLettersAndTheHigherTotalWins() {
        start();
        tap("Play Offline");
        tap("Two Player");
        String word = null;
        int points = 0;
        // Each round gives A then B the same letters; only A in round 1 forms a word, so B's total
        // stays 0 throughout.
        for (int r = 1; r <= 3; r++) {
            assertTrue(shows("Round " + r) && shows("Player A?"));
            tap("Go");
            frames(6);
            BattleScreen round = (BattleScreen) game.getScreen();
            // The sorted letters of A's board, compared later with B's board in the same screen
            // object.
            String lettersA = letters(round.tileSet);
            if (r == 1) {
                Tile[] abc = wordAndNonWord(round.tileSet);
                place(abc[0], 100, BattleScreen.screenTopMargin);
                place(abc[1], 213, BattleScreen.screenTopMargin);
                word = "" + abc[0].letter + abc[1].letter;
                // points is A's whole round-one score, which is also A's match total, since no
                // other move scores.
                points = round.score;
            }
            if (r == 2) { // the back key asks; Cancel goes on
                GdxScreen.back();
                frames(0.1);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                assertSame(round, game.getScreen());
            }
            // A waits out the round clock; B then presses Go and waits 66 seconds (the six-second
            // start plus the 60-second round) without touching a tile.
            frames(60);
            tap("Continue");
            assertTrue(shows("Player B?"));
            tap("Go");
            frames(66);
            // The same BattleScreen instance is read for B's board, and it must hold A's letters.
            assertEquals(lettersA, letters(round.tileSet));
            tap("Continue");
            assertTrue(game.getScreen() instanceof RoundResultsScreen);
            // Only the first round's results list the word.
            assertEquals(r == 1, shows(word + " (" + points + ")"));
            tap("Continue");
            // The ad shows only after the third round, ahead of the match results.
            if (r == 3) closeAd();
            assertTrue(game.getScreen() instanceof MatchResultsScreen);
            // points and 0 are the two running totals after every round, since only round one
            // scored.
            assertTrue(shows(String.valueOf(points)) && shows("0"));
            if (r < 3) tap("Continue");
        }
        // Two seconds of frames before the winner banner is expected; A wins with points against
        // 0.
        frames(2);
        assertTrue(shows("Player A") && shows("Wins!"));
        tap("Continue");
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void tutorialStepsFollowEachOtherWithContinueAndEndAtTheMenu() {
        start();
        tapImageButton(2);
        tap("Tutorial");
        TutorialScreen tutorial = (TutorialScreen) game.getScreen();
        // Each step drags one tile, waits two seconds, then Continue moves the tutorial on; the
        // phases are checked in order, as each expects the move before it.
        Tile s = tutorial.activeBoard.getTile(0), p = tutorial.activeBoard.getTile(1), a = tutorial.activeBoard.getTile(2);
        // A goes one place (113) to the right of P, in P's row.
        place(a, p.posX + 113, p.posY);
        frames(2);
        tap("Continue");
        assertEquals(PhaseState.FORMING_SPIN, tutorial.phase);
        place(tutorial.activeBoard.getTile(4), a.posX, a.posY); // I on top of A
        frames(2);
        tap("Continue");
        assertEquals(PhaseState.FORMING_PINS, tutorial.phase);
        place(s, tutorial.activeBoard.getTile(3).posX + 113, s.posY); // S after N
        frames(2);
        tap("Continue");
        assertEquals(PhaseState.ALL_DONE, tutorial.phase);
        frames(1);
        assertTrue(shows("Continue"));
        tap("Continue");
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void rulesShowTheHtmlFileAndAboutShowsTheVersionRatesAndShares() throws Exception {
        start();
        tapImageButton(2);
        tap("Rules & Tips");
        Dialog rules = ShadowDialog.getLatestDialog();
        String html;
        // The expected text is the same asset file the dialog shows, read as UTF-8 and turned into
        // text by Html.fromHtml, so both sides render identically.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("data/rules_and_tips.html")) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(Html.fromHtml(html).toString(), ((TextView) rules.findViewById(R.id.textViewWithScroll)).getText().toString());
        // Dismissing the dialog lets the next tap reach the game view.
        rules.dismiss();

        tap("About");
        frames(1);
        // The version label must match versionName from the package manager.
        String version = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.telritec.wordslide_battle", 0).versionName;
        assertTrue(version + GdxScreen.describe(), shows("version " + version));
        tap("Rate It!");
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getData().toString().startsWith("market://details"));
        tap("Share It!");
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        tap("Main Menu");
        frames(1);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void everyFifthLaunchOpensAboutInsteadOfTheMenu() {
        // Stores 4 under LC in WS_BATTLE before launch, so this launch is expected to be the fifth
        // and open About.
        RuntimeEnvironment.getApplication().getSharedPreferences("WS_BATTLE", Context.MODE_PRIVATE).edit().putLong("LC", 4).commit();
        start();
        assertTrue(game.getScreen() + " " + GdxScreen.describe(), game.getScreen() instanceof AboutScreen);
        tap("Main Menu");
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void theSpeakerButtonTurnsSoundOffForTheNextLaunchToo() {
        start();
        tapImageButton(0);
        assertFalse(Settings.soundFxOn);
        // The speaker button reads as dimmed in describe once sound is off.
        assertTrue(GdxScreen.describe().toString(), GdxScreen.describe().stream().anyMatch(l -> l.endsWith("dimmed")));
        controller.pause().stop().destroy();
        // Resetting the static field means only the saved setting can turn sound off on the
        // relaunch.
        Settings.soundFxOn = true; // a new process
        start();
        assertFalse(Settings.soundFxOn);
        assertTrue(GdxScreen.describe().stream().anyMatch(l -> l.endsWith("dimmed")));
    }

    @Test
    public void backKeyLeavesASubmenuThenTheAppAndAsksBeforeQuittingARound() {
        start();
        tap("Play Offline");
        tap("Practice Round");
        tap("Go");
        frames(6);
        // The back key during a round asks before quitting; the positive button returns to the
        // menu.
        GdxScreen.back();
        frames(0.1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quit game?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(3);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        tap("Play Offline");
        // From the Play Offline submenu, back returns to the main menu; a second back is not
        // handled by the game view, so GdxScreen.back passes it to the activity, which then
        // finishes.
        GdxScreen.back();
        frames(1);
        assertTrue(shows("Play Offline"));
        GdxScreen.back();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aMatchRoundRecordsItsScoreAchievementsAndSignedOutToastsThem() {
        start();
        // Signed out, an unlocked achievement is announced by a toast.
        tapImageButton(1); // sign out
        frames(1);
        assertFalse(game.platform.isSignedIn());
        MultiplayerMatch match = new MultiplayerMatch(game);
        // A match started directly needs both seeds before its round starts; until then it shows
        // "Please wait...".
        game.setDirector(match);
        frames(0.1);
        assertTrue(shows("Please wait..."));
        match.setPlayerSeed(1);
        match.opponentSeed = 2L;
        frames(1);
        BattleScreen round = (BattleScreen) game.getScreen();
        frames(6);
        round.score = 600; // the round's total; its best word scored less
        round.bestWordScore = 350;
        new ResultCallback(round).onFinished(); // the round's end, without the room that time's up sends the words to
        frames(0.1);
        assertTrue(game.getScreen() instanceof WaitScreen);
        SharedPreferences stats = RuntimeEnvironment.getApplication().getSharedPreferences("WSB_stats", Context.MODE_PRIVATE);
        // With a total of 600 and a best word of 350, Word Expert is recorded in WSB_stats and
        // Word Master is not.
        assertTrue(stats.getBoolean("WORD_EXPERT_status", false));
        assertFalse(stats.getBoolean("WORD_MASTER_status", false));
        assertEquals("You unlocked an Achievement: Word Expert", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBannerIsLoadedWithTheActivityAndDestroyedWithIt() {
        start();
        com.google.android.gms.ads.AdView banner = ((AndroidPlatform) game.dialogs).bannerAd;
        // The banner has one child view after start; taking the activity through to destroy leaves
        // none.
        assertEquals(1, banner.getChildCount());
        controller.pause().resume().pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }

    // the rules the jobs rest on

    @Test
    public void aWordScoresByItsLength() {
        WordScorer scorer = new WordScorer();
        // Scores for lengths 2 to 9 in order; for example length 5 gives expected[3] = 200. Only
        // the length changes between calls.
        int[] expected = {10, 30, 60, 100, 200, 350, 500, 700};
        for (int len = 2; len <= 9; len++) assertEquals(expected[len - 2], scorer.scoreWord("abcdefghi".substring(0, len)));
    }

    @Test
    public void aNeighbourTouchesWithin50OfTheNextPlaceInItsRowAndTheTopOneWins() {
        start();
        BattleScreen round = game.getRoundScreen();
        Tile a = round.tileSet.getTile(0), b = round.tileSet.getTile(1), c = round.tileSet.getTile(2);
        // Tiles 3 to 11, and c, are moved to y -1000 so that b is the only tile near a.
        for (int i = 3; i < 12; i++) round.tileSet.getTile(i).posY = -1000;
        a.posX = 100; a.posY = 500;
        c.posY = -1000;
        // The next place to the right of a is x 213; b sits 50 beyond it and 40 higher, still a
        // neighbour, while 51 beyond is not.
        b.posX = 100 + 113 + 50; b.posY = 540;
        round.updateNeighbors(a);
        assertSame(b, round.rightNeighbor);
        b.posX = 100 + 113 + 51;
        round.updateNeighbors(a);
        assertNull(round.rightNeighbor);
        // Both b (x -53) and c (x -3) are near the left place at x -13; whichever was brought to
        // the front last is the left neighbour, whatever its distance.
        b.posX = 100 - 113 - 40;
        c.posX = 100 - 113 + 10; c.posY = 500;
        round.tileSet.bringToFront(c);
        round.updateNeighbors(a);
        assertSame(c, round.leftNeighbor);
        round.tileSet.bringToFront(b);
        round.updateNeighbors(a);
        assertSame(b, round.leftNeighbor);
    }

    @Test
    public void matchTotalsAddTheRoundsPlayedSoFar() {
        RoundInfo match = new RoundInfo("A", "B");
        // Three rounds are stored, but totals count only the first roundNumber of them: round 2
        // gives 130 + 60 = 190 and 90 + 0 = 90, round 3 gives 690.
        for (int score : new int[] {130, 60, 500}) match.leftScores.add(score);
        for (int score : new int[] {90, 0, 40}) match.rightScores.add(score);
        match.roundNumber = 2;
        assertEquals(190, match.getTotalLeftScore());
        assertEquals(90, match.getTotalRightScore());
        match.roundNumber = 3;
        assertEquals(690, match.getTotalLeftScore());
    }

    @Test
    public void wordAndScoreAchievementsUnlockAtTheirThresholds() {
        start();
        AchievementManager stats = game.achievementManager;
        ArrayList<String> words = new ArrayList<>(Arrays.asList("abcdefghi", "abcdef"));
        // A nine-letter word with a score of 499 unlocks nothing; the same list, grown to 30 words
        // with a seven-letter word and a score of 950, unlocks four achievements and leaves three
        // locked.
        stats.checkWordAchievements(words, 499);
        for (Achievement a : Achievement.values()) assertFalse(a.name(), stats.isUnlocked(a));
        words.add("abcdefg");
        while (words.size() < 30) words.add("ab");
        stats.checkWordAchievements(words, 950);
        assertTrue(stats.isUnlocked(Achievement.LEXOPHILE) && stats.isUnlocked(Achievement.FAST));
        assertTrue(stats.isUnlocked(Achievement.WORD_EXPERT) && stats.isUnlocked(Achievement.WORD_MASTER));
        assertFalse(stats.isUnlocked(Achievement.WORD_VIRTUOSO) || stats.isUnlocked(Achievement.SESQUIPEDALIAN));
        assertFalse(stats.isUnlocked(Achievement.SCREAMIN));
    }
}
