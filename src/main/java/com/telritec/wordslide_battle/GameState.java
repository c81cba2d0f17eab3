package com.telritec.wordslide_battle;

/* Possible game states.
 */
enum GameState {
	/**
	 * Order of a battle; PracticeRound.onStop moves from each state to the next.
	 */
	PlayerReady,
	PlayerPlaying,
	ShowingRoundResults
}
