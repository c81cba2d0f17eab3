/*
 * Runs one side of a three-round networked match as a state machine over PlayerState. Each
 * onStop() call advances one step. It starts the round on the battle screen, sends scores and
 * waits for the opponent's words, shows the round results, then shows the match results, and
 * finally either moves to the next round or ends the match. All three boards are drawn up front
 * from a Random seeded with seed. The opponent's words arrive through setOpponentWords;
 * RoundCondition polls for them, and onPause fills in the gaps when the opponent leaves.
 */
package com.telritec.wordslide_battle;

import java.util.ArrayList;
import java.util.Random;

public class NetworkPlayer extends RoundInfo implements GameCallbacks, Refreshable {
    public static final String TAG = NetworkPlayer.class.getSimpleName();
    private boolean opponentLeft;
    private PlayerState state;
    /**
     * The per-round arrays are indexed by roundNumber - 1, so only 0 to 2 is valid.
     */
    private char[][] boardLetters = new char[3][];
    private ArrayList<String>[] roundWords = new ArrayList[3];
    ArrayList<String>[] opponentWords = new ArrayList[3];
    private WordGenerator letterSource = new WordGenerator();
    /**
     * Set once the round 3 results are shown; onResume then ends the match instead of asking to
     * quit.
     */
    public boolean finished = false;
    WordSlideGame game;
    private RoundResultsScreen roundResults;
    MatchResultsScreen matchResults;

    public NetworkPlayer(WordSlideGame g, long seed, String opponentName) {
        super("You", opponentName);
        game = g;
        roundResults = new RoundResultsScreen(g);
        matchResults = new MatchResultsScreen(g);

        // All three boards come from this one seeded Random, so the same seed gives the same
        // 12-letter boards in the same order.
        Random rnd = new Random(seed);
        for (int i = 0; i < 3; i++) {
            boardLetters[i] = letterSource.generateWord(12, rnd);
        }
    }

    private void submitRoundScore(int score) {
        game.platform.submitRoundScore(score);
    }

    private void sendWords(ArrayList<String> words, char[] letters, byte round) {
        // Encodes the round's words against its board letters and pushes the bytes to the other
        // players through the tournament service.
        NibbleWordCodec codec = new NibbleWordCodec(1400, letters);
        byte[] buffer = codec.encodeWords(words, round);
        TournamentManager.getTournaments().pushDataToOtherPlayers(buffer);
    }

    /**
     * Reports the total to an active tournament, records the result for achievements, submits the
     * match score, syncs achievements and returns to the main menu. onStop and onResume both reach
     * it.
     */
    private synchronized void endMatch() {
        if (TournamentManager.isActive()) {
            int score = getTotalLeftScore();
            TournamentManager.getTournaments().reportControlledTournamentOverWithScore(score);
        }
        game.achievementManager.recordGameResult(this);
        submitMatchScore();
        game.platform.syncAchievements();
        game.showMainMenu();
    }

    /**
     * Sets PlayerReady and enters onStop at once, so the round screen opens right away.
     */
    private void readyForRound() {
        state = PlayerState.PlayerReady;
        onStop();
    }

    private void submitMatchScore() {
        int score = getTotalLeftScore();
        game.platform.submitMatchScore(score);
    }

    /**
     * Resets the scores and flags for a new match, then starts round 1 through readyForRound.
     */
    @Override
    public void onStart() {
        roundNumber = 1;
        leftScores.clear();
        rightScores.clear();
        finished = false;
        opponentLeft = false;
        readyForRound();
    }

    /**
     * round is 1-based, so 1 to 3 map to indices 0 to 2.
     */
    public void setOpponentWords(ArrayList<String> words, byte round) {
        opponentWords[round - 1] = words;
    }

    public char[] getBoardLetters(byte round) {
        return boardLetters[round - 1];
    }

    @Override
    public void onStop() {
        // onStart must have run first, because state is only set by readyForRound.
        switch (state) {
            case PlayerReady:
                state = PlayerState.PlayerPlaying;
                // A fresh list goes to the battle screen, which collects this round's words into
                // it.
                roundWords[roundNumber - 1] = new ArrayList<>();
                BattleScreen roundScreen = game.getRoundScreen();
                roundScreen.startLevel(leftScores, boardLetters[roundNumber - 1],
                        roundLimits[roundNumber - 1], roundWords[roundNumber - 1], true, getRoundLabel(), this);
                game.setDirector(roundScreen);
                break;
            case PlayerPlaying:
                state = PlayerState.TransferringRoundResults;
                roundScreen = game.getRoundScreen();
                game.achievementManager.checkWordAchievements(roundWords[roundNumber - 1], roundScreen.score);
                submitRoundScore(leftScores.get(roundNumber - 1));
                // Round 1 loads an interstitial; later rounds call onPlatformHook instead.
                if (roundNumber == 1) {
                    game.dialogs.loadInterstitial();
                } else {
                    game.dialogs.onPlatformHook();
                }
                if (TournamentManager.isActive()) {
                    int score = getTotalLeftScore();
                    TournamentManager.getTournaments().reportScoreForCurrentTournament(score);
                }

                // The WaitScreen waits up to 10 seconds after round 1 and 20 after later rounds
                // for RoundCondition. RoundStartAction then makes sure the opponent's list is
                // non-null.
                float delay = roundNumber == 1 ? 10 : 20;
                game.setDirector(
                        new WaitScreen(
                                game,
                                new RoundCondition(this),
                                new RoundStartAction(this),
                                delay
                        )
                );
                break;
            case TransferringRoundResults:
                state = PlayerState.ShowingRoundResults;
                if (roundNumber == 3) {
                    finished = true;
                }
                // The final round shows its results with no delay and no countdown.
                delay = finished ? 0 : 5;
                boolean countdownEnabled = !finished;
                roundResults.setResults(this, roundWords[roundNumber - 1],
                        opponentWords[roundNumber - 1],
                        rightScores, countdownEnabled, delay);
                game.setDirector(roundResults);
                break;
            case ShowingRoundResults:
                state = PlayerState.ShowingMatchResults;
                // Always animated with a 4-second delay; MatchResultsScreen itself skips the
                // countdown on round 3.
                matchResults.setRoundInfo(this, true, 4);
                {
                    // Round 3 shows an interstitial first, and ShowMatchResultsAction opens the
                    // results after it.
                    if (roundNumber == 3) {
                        game.dialogs.showInterstitial(new ShowMatchResultsAction(this));
                    } else {
                        game.setDirector(matchResults);
                    }
                }
                break;
            case ShowingMatchResults:
                // After round 3 the match ends; otherwise the round number advances and
                // readyForRound starts the next round.
                if (roundNumber == 3) {
                    endMatch();
                } else {
                    roundNumber++;
                    readyForRound();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        // Fills any missing opponent lists with empty ones, so RoundCondition succeeds and the
        // results screens never read null.
        opponentLeft = true;
        if (!finished) {
            game.dialogs.showToast("The opponent left.", true);
        }
        for (int i = 0; i < 3; i++) {
            if (opponentWords[i] == null) {
                opponentWords[i] = new ArrayList<>();
            }
        }
    }

    @Override
    public void onResume() {
        // A finished match ends normally. If the opponent left, the player only confirms quitting;
        // otherwise quitting forfeits the tournament.
        if (finished) {
            endMatch();
        } else if (opponentLeft) {
            QuitAction quitAction = new QuitAction(this);
            game.dialogs.showConfirmDialog("Are you sure?", "Quit game?",
                    quitAction,
                    null);
        } else {
            ForfeitAction forfeitAction = new ForfeitAction(this);
            game.dialogs.showConfirmDialog("Are you sure?", "Quit and forfeit game?",
                    forfeitAction,
                    null);
        }
    }

    @Override
    public void refresh() {
        // Resends the current round's words with its board letters.
        sendWords(roundWords[roundNumber - 1], boardLetters[roundNumber - 1], roundNumber);
    }
}
