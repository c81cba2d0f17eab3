/*
 * Runs one second after a Tutorial click, once slideMenusOut has finished its 0.65-second slide,
 * to open the tutorial screen.
 */
package com.telritec.wordslide_battle;

class TutorialStartTask extends com.badlogic.gdx.utils.Timer.Task {
    final TutorialListener owner;

    TutorialStartTask(TutorialListener aThis) {
        owner = aThis;
    }

    @Override
    public void run () {
        owner.outer.startTutorial();
    }
}
