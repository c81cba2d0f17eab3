package com.telritec.wordslide_battle;

/**
 * Declared in the order TwoPlayerMatch.onStop steps through; after ShowingMatchResults, startRound
 * returns to PlayerAReady.
 */
enum BattleState{
    PlayerAReady,
    PlayerAPlaying,
    PlayerBReady,
    PlayerBPlaying,
    ShowingRoundResults,
    ShowingMatchResults
}
