/*
 * Runnable, posted by onTournamentStart to the render thread, that hands a network player to
 * game.setDirector.
 */
package com.telritec.wordslide_battle;

class DirectorStartTask implements Runnable {

	private final NetworkPlayer director;
	final WordSlideGame game;
	DirectorStartTask(WordSlideGame g, NetworkPlayer d) {
		game = g;
		director = d;
	}

	@Override
	public void run() {
		game.setDirector(director);
	}
}
