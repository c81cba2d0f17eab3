/*
 * Declares the services a platform layer supplies to the game: score submission, achievement
 * progress and unlocks, sign-in state, invitations and their acceptance, room and match control,
 * and the achievement, leaderboard and multiplayer screens. The three supports methods let callers
 * check which features exist. checkForInvites reports back through a MessageListener.
 */
package com.telritec.wordslide_battle;

import java.util.ArrayList;

public interface GameViewCallbacks {

    void submitMatchScore(int score);

    void checkForInvites(MessageListener messageListener);

    void incrementAchievement(IncrementalAchievement id, int progress);

    void unlockAchievement(Achievement id);

    void sendWords(ArrayList<String> words, char[] letters, byte round);

    void submitRoundScore(int score);

    void signIn();

    void signOut();

    void showAchievements();

    void syncAchievements();

    void showLeaderboards();

    boolean isSignedIn();

    void showInvitationInbox();

    boolean hasPendingInvite();

    void acceptPendingInvite();

    void leaveRoom();

    void startQuickGame();

    void invitePlayers();

    void leaveMatch();

    boolean supportsMultiplayer();

    boolean supportsAchievements();

    boolean supportsLeaderboards();
}
