package com.telritec.wordslide_battle;

/**
 * Runs gamesClient.h() on the UI thread; posted by runSignedInCheck.
 */
class SignedInCheckRunnable implements Runnable {
	   final PlayGamesHelper helper;
	   SignedInCheckRunnable(PlayGamesHelper helper) { this.helper = helper; }
	   public void run() {
	       helper.gamesClient.h();
	   }
	}
