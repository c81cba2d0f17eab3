/*
 * TurnController's turn states: waiting on the ready screen, or playing a round.
 */
package com.telritec.wordslide_battle;

enum PlayerTurnState {
    PlayerReady,
    PlayerPlaying
}
