package com.telritec.wordslide_battle;

/**
 * Owned by AboutScreen; forwards clicks to game.dialogs after the optional click cue.
 */
class ToolbarClickListener extends com.badlogic.gdx.f.a.c.g {

    final AboutScreen owner;

    ToolbarClickListener(AboutScreen g) {
        owner = g;
    }

    @Override
    public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
        if (Settings.soundFxOn) {
            GameAssets.getClick2Sound().a(1);
        }

        owner.game.dialogs.shareGame();
    }
}
