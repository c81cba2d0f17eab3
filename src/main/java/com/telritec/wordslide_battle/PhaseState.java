/*
 * Tutorial steps; PhaseStepListener moves one step per click, and ALL_DONE leaves.
 */
package com.telritec.wordslide_battle;

enum PhaseState {
            FORMING_SPAN,
            FORMING_SPIN,
            FORMING_PINS,
            ALL_DONE
        }
