/*
 * Callback pair for the result of a sign-in attempt.
 */
package com.google.example.games.basegameutils;

public interface GameHelperListener {
  void onSignInFailed();
  
  void onSignInSucceeded();
}
