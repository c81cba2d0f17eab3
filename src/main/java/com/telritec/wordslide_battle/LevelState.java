/*
 * Level states; touch input acts only while the level is Running.
 */
package com.telritec.wordslide_battle;

enum LevelState {
    AnimatingNewLevel,
    Running,
    GameOver
}
