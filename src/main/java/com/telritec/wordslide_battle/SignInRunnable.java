package com.telritec.wordslide_battle;

/**
 * Runs gameHelper.beginUserInitiatedSignIn() on the UI thread; posted by signIn.
 */
class SignInRunnable implements Runnable {
	   final PlayGamesHelper helper;
	   SignInRunnable(PlayGamesHelper helper) { this.helper = helper; }
	   public void run() {
	       helper.gameHelper.beginUserInitiatedSignIn();
	   }
	}
