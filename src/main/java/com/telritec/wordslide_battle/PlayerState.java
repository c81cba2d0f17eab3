/*
 * Steps of NetworkPlayer.onStop(), listed in the order it moves through them.
 */
package com.telritec.wordslide_battle;

enum PlayerState {
    PlayerReady,
    PlayerPlaying,
    TransferringRoundResults,
    ShowingRoundResults,
    ShowingMatchResults
}
