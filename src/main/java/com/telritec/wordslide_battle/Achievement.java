package com.telritec.wordslide_battle;

/**
 * Each constant needs a display name in AchievementManager, or its constructor throws. The name
 * plus "_status" is the stored key, so renaming a constant resets its saved unlock.
 */
public enum Achievement{
    LEXOPHILE, // unlock a word with 7 letters
    SESQUIPEDALIAN, // unlock a word with 8 letters

    // APPRENTICE for finishing a game, the others for a total score of 500,
    // 900, or 1200
    APPRENTICE,
    WORD_EXPERT,
    WORD_MASTER,
    WORD_VIRTUOSO,

    // consecutive win achievements
    SMOKIN,
    HOT_STREAK,
    YOURE_ON_FIRE,

    // word speed achievements
    FAST, // Get 30+ words back
    SCREAMIN, // Get 40+ words back
    HYPERSONIC, // Get 50+ words back

    /**
     * Unlocked by the first new friend passed to recordInvitedFriend.
     */
    FRIENDLY,

    // close win / tie achievements
    COME_FROM_BEHIND, // Win after trailing in the first two rounds
    HEARTBREAKER, // Lose by less than 100 points
    BLOWOUT_VICTORY, // Score 2x your opponent's score in a game
    TIE, // End game in tie
    CLOSE_CALL, // Win by less than 100 points
}
