/*
 * Runs one single-player practice round through the GameState sequence. onStart shows the ready
 * screen, and each onStop moves one step: ready to playing on the battle screen, playing to
 * results after an interstitial, and results to the main menu. The words list and roundScores are
 * handed to the battle screen, and the results step reads them back. onResume goes to the main
 * menu or asks for confirmation, depending on the state.
 */
package com.telritec.wordslide_battle;

import java.util.ArrayList;
import java.util.Random;

public class PracticeRound implements GameCallbacks {

	public static final String className = PracticeRound.class.getSimpleName();
	
	WordSlideGame game;
	private final int roundSeconds;
	private GameState state;

	// Stores words that have been created during the round.
	private ArrayList<String> words = new ArrayList<String>();

	/**
	 * onStop takes the last entry with peek, so the round must have added at least one score by
	 * then.
	 */
	private com.badlogic.gdx.utils.IntArray roundScores = new com.badlogic.gdx.utils.IntArray(1);

	private  char[] letters;
	private ReadyScreen readyScreen;
	ResultsScreen resultsScreen;

	public PracticeRound(WordSlideGame game) {
		this.roundSeconds = 60;
		this.game = game;
		// The letters are generated once here, so every round this instance starts uses the same
		// 12 letters.
		this.letters = new WordGenerator().generateWord(12, new Random());
		readyScreen = new ReadyScreen(game);
		resultsScreen = new ResultsScreen(game);
	}

	@Override
	public void onStart() {
		words.clear();
		state = GameState.PlayerReady;
		readyScreen.clearMessage();
		game.setDirector(readyScreen);
		game.dialogs.hideBannerAd();
	}

	@Override
	public void onStop() {
		switch (state) {
			
			case PlayerReady: {
				// Loaded at the start of play so the interstitial can be shown when the round
				// ends.
				this.game.dialogs.loadInterstitial();
				state = GameState.PlayerPlaying;
				words.clear();
				BattleScreen roundScreen = game.getRoundScreen();
				roundScreen.startLevel(roundScores, this.letters, this.roundSeconds, this.words, false, null, null);
				game.setDirector(roundScreen);
				break;
			}
			
			case PlayerPlaying: {
				state = GameState.ShowingRoundResults;
				
				int result = roundScores.peek();
				// The results screen keeps this same list, not a copy, and reads it when it is
				// created.
				resultsScreen.setResults(result, words);
				game.dialogs.hideBannerAd();
				// The results screen becomes the director only when the interstitial runs
				// ShowResultsAction.
				game.dialogs.showInterstitial(new ShowResultsAction(this));
				break;
			}
			
			case ShowingRoundResults: {
				game.showMainMenu();
				break;
			}
			
			default: {
			}
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
		
		// In the ready or results state, resume skips the quit dialog and shows the main menu.
		if ((state == GameState.PlayerReady) || (state == GameState.ShowingRoundResults)) {
			game.showMainMenu();
		} else {
			if (!((state == GameState.PlayerPlaying) && game.getRoundScreen().state == LevelState.GameOver)) {
				// Ask for confirmation unless the round is already over.
				QuitConfirmAction quit = new QuitConfirmAction(this);
				// On confirm, QuitConfirmAction shows the main menu; no action is passed for the
				// other choice.
				game.dialogs.showConfirmDialog("Are you sure?", "Quit game?", quit, null);
			}
		}
	}
}
