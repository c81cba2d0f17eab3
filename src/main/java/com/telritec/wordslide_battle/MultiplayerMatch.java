/*
 * Runs a three-round online match as a state machine: each onStop call does the work of the
 * current phase and moves to the next one. onStart resets the scores and waits for both seeds.
 * Their sum seeds one Random that builds all three boards, so the order of the two seeds does not
 * change the result. Each round is played on the battle screen, waits for the opponent's words,
 * then shows round results and match results. After round 3 the match records its result and
 * leaves the room. Seeds and opponent words are written from outside and polled by the wait
 * conditions. onPause marks the opponent as gone, and onResume asks the player whether to quit.
 */
package com.telritec.wordslide_battle;

import java.util.ArrayList;
import java.util.Random;

public class MultiplayerMatch extends com.telritec.wordslide_battle.RoundInfo implements com.telritec.wordslide_battle.GameCallbacks, com.telritec.wordslide_battle.Refreshable {

    public static final String TAG = com.telritec.wordslide_battle.MultiplayerMatch.class.getSimpleName();

    /**
     * Both seeds stay null until they are received; SeedsReceivedCondition waits for both to be
     * set.
     */
    Long playerSeed, opponentSeed;
    private boolean opponentLeft;
    private com.telritec.wordslide_battle.MatchPhase phase;
    /**
     * Every per-round array is indexed roundNumber - 1.
     */
    private char[][] boards = new char[3][];
    private ArrayList<String>[] playerWords = new ArrayList[3];
    /**
     * A null entry means that round's words have not arrived yet. EnsureResultsAction and onPause
     * fill such entries with empty lists.
     */
    ArrayList<String>[] opponentWords = new ArrayList[3];
    private WordGenerator letterGenerator = new WordGenerator();
    public boolean matchOver = false;
    com.telritec.wordslide_battle.WordSlideGame game;
    private com.telritec.wordslide_battle.RoundResultsScreen roundResults;
    com.telritec.wordslide_battle.MatchResultsScreen matchResults;

    public MultiplayerMatch(com.telritec.wordslide_battle.WordSlideGame main) {
        super("You", "Opponent");
        game = main;
        roundResults = new com.telritec.wordslide_battle.RoundResultsScreen(main);
        matchResults = new com.telritec.wordslide_battle.MatchResultsScreen(main);
    }

    private void submitRoundScore(int score) {
        game.platform.submitRoundScore(score);
    }

    /**
     * Records the result, submits the total left score, leaves the room, syncs achievements and
     * returns to the menu.
     */
    private synchronized void endMatch() {
        game.achievementManager.recordGameResult(this);
        submitMatchScore();
        game.platform.leaveRoom();
        game.platform.syncAchievements();
        game.showMainMenu();
    }

    /**
     * Calls onStop again, which now takes the PlayerReady branch and starts the next round
     * directly.
     */
    private void readyForNextRound() {
        phase = com.telritec.wordslide_battle.MatchPhase.PlayerReady;
        onStop();
    }

    private void submitMatchScore() {
        int score = getTotalLeftScore();
        game.platform.submitMatchScore(score);
    }

    @Override
    public void onStart() {
        roundNumber = 1;
        leftScores.clear();
        rightScores.clear();
        matchOver = false;
        opponentLeft = false;

        playerSeed = null;
        opponentSeed = null;
        phase = com.telritec.wordslide_battle.MatchPhase.WaitingForStart;
        // If both seeds are not there within 20, ConnectionLostAction returns to the main menu.
        game.setDirector(new com.telritec.wordslide_battle.WaitScreen(game, new com.telritec.wordslide_battle.SeedsReceivedCondition(this), new com.telritec.wordslide_battle.ConnectionLostAction(this), 20.0f));
    }

    public void setPlayerSeed(long seed) {
        // The seed is boxed so that null can mean not received.
        playerSeed = new Long(seed);
    }

    /**
     * round is 1-based, so round 2 is stored at index 1.
     */
    public void setOpponentWords(ArrayList<String> words, byte round) {
        opponentWords[round - 1] = words;
    }

    public char[] getBoard(byte round) { return boards[round - 1]; }

    @Override
    public void onStop() {

        switch(phase) {
            case WaitingForStart:
                // Both seeds must be set before this line, or unboxing throws; for example, seeds
                // 5 and 7 give 12 in either order.
                long seed = playerSeed + opponentSeed;
                Random rand = new Random(seed);
                for (int i = 0; i < 3; i++)
                    boards[i] = letterGenerator.generateWord(12, rand);

            // The previous case has no break, so right after the boards are built round 1 starts
            // in this branch.
            case PlayerReady:
                phase = com.telritec.wordslide_battle.MatchPhase.PlayerPlaying;
                // A fresh word list is made for each round; refresh sends it and the round results
                // show it.
                playerWords[roundNumber - 1] = new ArrayList<String>();
                com.telritec.wordslide_battle.BattleScreen screen = game.getRoundScreen();
                screen.startLevel(leftScores, boards[roundNumber - 1], roundLimits[roundNumber - 1], playerWords[roundNumber - 1], true, getRoundLabel(), this);
                game.setDirector(screen);
                break;

            case PlayerPlaying:
                phase = com.telritec.wordslide_battle.MatchPhase.TransferringRoundResults;

                BattleScreen roundScreen = game.getRoundScreen();
                game.achievementManager.checkWordAchievements(playerWords[roundNumber-1], roundScreen.score);

                // This needs leftScores to already hold an entry for the current round.
                submitRoundScore(leftScores.get(roundNumber-1));
                if (roundNumber == 1) {
                    game.dialogs.loadInterstitial();
                }
                else {
                    game.dialogs.onPlatformHook();
                }

                // Round 1 waits 10 for the opponent's words and later rounds wait 20;
                // EnsureResultsAction fills in an empty list if they are missing.
                float timeout = roundNumber == 1 ? 10.0f : 20.0f;
                game.setDirector(new com.telritec.wordslide_battle.WaitScreen(game, new com.telritec.wordslide_battle.ResultsReceivedCondition(this), new com.telritec.wordslide_battle.EnsureResultsAction(this), timeout));
                break;

            case TransferringRoundResults:
                phase = com.telritec.wordslide_battle.MatchPhase.ShowingRoundResults;
                // matchOver turns off the round-results countdown and makes onResume end the match
                // instead of asking the player.
                if (roundNumber == 3) {
                    matchOver = true;
                }

                boolean countdownEnabled = matchOver ? false : true;
                roundResults.setResults(this, playerWords[roundNumber - 1], opponentWords[roundNumber - 1], rightScores, countdownEnabled, 5.0f);
                game.setDirector(roundResults);
                break;

            case ShowingRoundResults:
                phase = com.telritec.wordslide_battle.MatchPhase.ShowingMatchResults;
                matchResults.setRoundInfo(this, true, 4.0f);

                // In round 3 the match results screen is reached through ShowMatchResultsTask,
                // which is passed to showInterstitial.
                if (roundNumber == 3) {
                    game.dialogs.showInterstitial(new com.telritec.wordslide_battle.ShowMatchResultsTask(this));
                }
                else {
                    game.setDirector(matchResults);
                }
                break;

            case ShowingMatchResults:
                if (roundNumber == 3)
                    endMatch();
                else {
                    // Increments the round, then readyForNextRound starts it through onStop.
                    roundNumber++;
                    readyForNextRound();
                }
                break;
        }
    }

    public void setOpponentSeed(long seed) {
        opponentSeed = new Long(seed);
    }

    @Override
    public void onPause() {

        // Missing word lists are filled with empty ones so any pending results wait completes and
        // the remaining rounds show no opponent words.
        opponentLeft = true;
        if (!matchOver) {
            game.dialogs.showToast("The opponent left.", true);
        }

        for (int i=0; i < 3; i++) {
            if (opponentWords[i] == null)
                opponentWords[i] = new ArrayList<String>();
        }
    }

    @Override
    public void onResume() {
        if (matchOver)
            endMatch();

        else if (opponentLeft) {
            MainThreadAction quitTask = new com.telritec.wordslide_battle.QuitMatchTask(this);
            game.dialogs.showConfirmDialog("Are you sure?", "Quit game?", quitTask, null);
        }
        else {
            MainThreadAction quitTask = new com.telritec.wordslide_battle.ForfeitMatchTask(this);
            game.dialogs.showConfirmDialog("Are you sure?", "Quit and forfeit game?", quitTask, null);
        }
    }

    @Override
    public void refresh() {
        // Sends the current round's words and board along with the round number.
        game.platform.sendWords(playerWords[roundNumber-1], boards[roundNumber-1], roundNumber);
    }
}
