package com.telritec.wordslide_battle;

import java.util.ArrayList;

/**
 * Alternates between the ready screen and a round screen.
 */
public class TurnController implements GameCallbacks {
    public static final String TAG = TurnController.class.getSimpleName();

    /**
     * Passed as the round's time for every turn.
     */
    private final int maxTime = 60;
    private ReadyScreen scoreboard;
    private PlayerTurnState state;
    private ArrayList<String> words = new ArrayList<String>();
    private com.badlogic.gdx.utils.IntArray scores = new com.badlogic.gdx.utils.IntArray(1);
    private int roundCount = 0;
    /**
     * Twelve letters each; odd-numbered turns use oddLetters and even-numbered turns evenLetters.
     */
    private char[] evenLetters = {
            'c', 'a', 'r', 'e', 's', 't', 'b', 'm', 'x', 'm', 'o', 'e'
    };
    private char[] oddLetters = {'g', 'o', 'a', 'l', 'p', 'o', 's', 't', 'z', 'e', 'c', 'u'};

    WordSlideGame game;

    public TurnController(WordSlideGame g) {
        game = g;
        scoreboard = new ReadyScreen(g);
    }

    /**
     * Resets to the ready state and shows the scoreboard; onStop while playing comes back here, so
     * turns alternate.
     */
    public void onStart() {
        words.clear();
        state = PlayerTurnState.PlayerReady;
        scoreboard.clearMessage();
        game.setScreen(scoreboard);
    }

    public void onStop() {
        switch (state) {
            case PlayerReady:
                // roundCount is incremented before the parity check, so turn 1 gets oddLetters and
                // turn 2 evenLetters.
                roundCount++;
                state = PlayerTurnState.PlayerPlaying;
                words.clear();
                BattleScreen roundScreen = game.getRoundScreen();
                char[] letters = (roundCount % 2 == 0) ? evenLetters : oddLetters;
                roundScreen.startLevel(scores, letters, maxTime, words, false, "Round 1 of 3", null);
                game.setScreen(roundScreen);
                break;
            case PlayerPlaying:
                // switch to player ready
                onStart();
                break;
        }
    }

    public void onPause() {
        // don't do anything
    }

    /**
     * Reached through quitDirector. On the ready screen it goes straight to the main menu; mid-round it
     * asks for confirmation first.
     */
    public void onResume() {
        // ask quit
        if (state == PlayerTurnState.PlayerReady) {
            // return to the main menu
            game.showMainMenu();
        } else {

            TurnQuitConfirmAction quitAction = new TurnQuitConfirmAction(this);
            game.dialogs.showConfirmDialog("Are you sure?", "Quit game?", quitAction, null);
        }
    }
}
