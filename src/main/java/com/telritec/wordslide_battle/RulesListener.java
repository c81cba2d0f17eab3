/*
 * Handles the Rules & Tips button by playing the click when sound is on, then calling showRules to
 * show the bundled HTML file in a dialog.
 */
package com.telritec.wordslide_battle;

class RulesListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen outer;

    RulesListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);
        //show dialog
        outer.showRules();
    }
}
