package com.telritec.wordslide_battle;

import java.util.ArrayList;

/**
 * Platform-side hooks for a match: scores, achievements, round flow and connection state. The
 * interface holds no state; implementations supply all behaviour.
 */
public interface GameViewCallbacks {

    void showScore(int score);

    void setMessageListener(MessageListener messageListener);

    void reportProgress(IncrementalAchievement id, int progress);

    void reportAchievement(Achievement id);

    void sendWords(ArrayList<String> words, char[] chars, byte round);

    void updateHud(int score);

    void prepareRound();

    void showRoundResults();

    void startGame();

    void onMatchEnded();

    void leaveGame();

    boolean isRoundOver();

    void showMatchResults();

    boolean isMyTurn();

    void endTurn();

    void hideOverlay();

    void clearBoard();

    void resumeGame();

    void showIntro();

    boolean isConnected();

    boolean hasOpponentLeft();

    boolean canContinue();
}
