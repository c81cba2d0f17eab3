/*
 * Match steps, in the order that MultiplayerMatch.onStop moves through them.
 */
package com.telritec.wordslide_battle;

enum MatchPhase {
    WaitingForStart,
    PlayerReady,
    PlayerPlaying,
    TransferringRoundResults,
    ShowingRoundResults,
    ShowingMatchResults
}
