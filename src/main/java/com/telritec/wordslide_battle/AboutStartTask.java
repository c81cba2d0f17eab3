/*
 * Timer task that AboutListener schedules one second after a click; it builds an AboutScreen for
 * the menu screen's game and makes it the director.
 */
package com.telritec.wordslide_battle;

class AboutStartTask extends com.badlogic.gdx.utils.Timer.Task {
    final AboutListener owner;

    AboutStartTask(AboutListener aThis) {
        owner = aThis;
    }

    @Override
    public void run () {
        //open the About page
        AboutScreen screen = new AboutScreen(owner.outer.game);
        owner.outer.game.setDirector(screen);
    }
}
