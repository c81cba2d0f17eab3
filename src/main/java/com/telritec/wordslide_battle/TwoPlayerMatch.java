/*
 * Plays a match in which two players take turns on the same letters, round by round. onStart
 * resets the scores and word lists, sets round 1 and shows player A's ready screen. Each later
 * onStop moves from A ready to A playing, B ready, B playing, round results and match results,
 * then either begins the next round or returns to the main menu. The scores, round number, time
 * limits and names come from RoundInfo, and the score arrays are handed to the battle screen on
 * each turn. onStart must run before onStop, because state starts null.
 */
package com.telritec.wordslide_battle;

import java.util.ArrayList;
import java.util.Random;

/**
 * Runs a three-round, two-player match as a state machine: each onStop advances one BattleState.
 */
public class TwoPlayerMatch extends RoundInfo implements GameCallbacks {
    public static final String TAG = TwoPlayerMatch.class.getSimpleName();
    private ArrayList<String> playerAWords = new ArrayList<>();
    private ArrayList <String> playerBWords = new ArrayList<>();
    private WordGenerator wordGenerator = new WordGenerator();
    /**
     * One generator serves the whole match, so each round's letters come from one continuing
     * sequence.
     */
    private Random random = new Random();
    private char[] letters;

    /**
     * The three screens are built once per match and reused in every round.
     */
    private ReadyScreen roundStartScreen;
    private RoundResultsScreen roundResultsScreen;
    MatchResultsScreen matchResultsScreen;
    private BattleState state;
    WordSlideGame game;
    public TwoPlayerMatch(WordSlideGame g){
        super("Player A", "Player B");
        game = g;
        roundStartScreen = new ReadyScreen(game);
        roundResultsScreen = new RoundResultsScreen(game);
        matchResultsScreen = new MatchResultsScreen(game);
    }

    private void startRound(){
        state = BattleState.PlayerAReady;
        // Each round opens with the first player's ready screen.
        String player = playerName;
        String message = "Round " + roundNumber;
        roundStartScreen.setMessage(player, message);
        game.setDirector(roundStartScreen);
    }

    private void generateLetters(){
        int wordLength = 12;
        letters = wordGenerator.generateWord(wordLength, random);
    }

    @Override
    public void onStart() {
        // roundNumber is 1-based and indexes roundLimits as roundNumber-1.
        roundNumber = 1;
        // Emptied here, so this match's scores build up from nothing.
        leftScores.clear();
        rightScores.clear();
        playerAWords.clear();
        playerBWords.clear();
        startRound();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // Asks for confirmation; only the confirm choice runs QuitCallback.
        QuitCallback quitCallback = new QuitCallback(this);
        game.dialogs.showConfirmDialog("Are you sure?", "Quit game?", quitCallback, null);
    }

    @Override
    public void onStop() {
        switch(state){
            case PlayerAReady:
                state = BattleState.PlayerAPlaying;
                // Cleared each round, so the round results compare only this round's words.
                playerAWords.clear();
                playerBWords.clear();
                // Letters are generated only for player A, and player B reuses the same array, so
                // both play identical letters.
                generateLetters();
                BattleScreen battleScreen = game.getRoundScreen();
                // Round 1 reads roundLimits[0] and round 3 reads roundLimits[2], so the array
                // needs at least three entries.
                int timeLimit = roundLimits[roundNumber-1];
                battleScreen.startLevel(
                        leftScores,
                        letters,
                        timeLimit,
                        playerAWords,
                        false,
                        getRoundLabel(),
                        null
                );
                game.setDirector(battleScreen);
                break;
            case PlayerAPlaying:
                state = BattleState.PlayerBReady;
                String message = "Round " + roundNumber;
                // Player B's ready screen carries opponentName where player A's carried
                // playerName.
                roundStartScreen.setMessage(opponentName, message);
                game.setDirector(roundStartScreen);
                break;
            case PlayerBReady:
                state = BattleState.PlayerBPlaying;
                // Player B gets the same time limit and letters as A but records into rightScores
                // and playerBWords.
                BattleScreen playerBScreen = game.getRoundScreen();
                int playerBTimeLimit = roundLimits[roundNumber-1];
                playerBScreen.startLevel(
                        rightScores,
                        letters,
                        playerBTimeLimit,
                        playerBWords,
                        false,
                        getRoundLabel(),
                        null
                );
                game.setDirector(playerBScreen);
                break;
            case PlayerBPlaying:
                // Loaded during round 1 so the interstitial is ready for the showInterstitial call
                // after round 3.
                if(roundNumber == 1){
                    game.dialogs.loadInterstitial();
                }
                state = BattleState.ShowingRoundResults;
                roundResultsScreen.setResults(
                        this,
                        playerAWords,
                        playerBWords,
                        null,
                        false,
                        0
                );
                game.setDirector(roundResultsScreen);
                break;
            case ShowingRoundResults:
                state = BattleState.ShowingMatchResults;
                // Set before the branch, so the screen holds this round's data whether it is shown
                // now or through the interstitial action.
                matchResultsScreen.setRoundInfo(
                        this,
                        false,
                        0.0f
                );
                // After round 3, match results are shown through a posted action rather than by
                // switching directly.
                if(roundNumber == 3) {
                    game.dialogs.showInterstitial(new ShowResultsCallback(this));
                }
                else{
                    game.setDirector(matchResultsScreen);
                }
                break;
            case ShowingMatchResults:
                // Go to next round or quit
                if(roundNumber == 3){
                    // Called only once, after the final round, before leaving for the main menu.
                    game.dialogs.onPlatformHook();
                    game.showMainMenu();
                }
                else{
                    // startRound resets state to PlayerAReady, so round 2 begins just as round 1
                    // did; after round 3 the other branch ends the match.
                    roundNumber++;
                    startRound();
                }
                break;
        }
    }

}
