package com.telritec.wordslide_battle;

/**
 * Unlike the sibling listeners, no click cue is played; the owner handles everything.
 */
class ExitClickListener extends com.badlogic.gdx.f.a.c.g {
    final MainMenuScreen owner;

    ExitClickListener(MainMenuScreen g) {
        owner = g;
    }

    @Override
    public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
        owner.openNextpeer();
    }
}
