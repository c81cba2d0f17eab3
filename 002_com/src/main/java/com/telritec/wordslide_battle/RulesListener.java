package com.telritec.wordslide_battle;

/**
 * showRules reads the rules file again on every click.
 */
class RulesListener extends com.badlogic.gdx.f.a.c.g {
    final MainMenuScreen outer;

    RulesListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    @Override
    public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().a(1.0f);
        //show dialog
        outer.showRules();
    }
}
