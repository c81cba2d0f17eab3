package com.telritec.wordslide_battle;

/**
 * Slides in the Options menu, or starts a test match when
 * GameAssets.testMode is set.
 */
class HelpListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen outer;

    HelpListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        // The test-mode branch takes priority and plays no click. When options is already showing,
        // the tap does nothing.
        if (GameAssets.testMode) {
            outer.startTestMatch();
        } else if (outer.currentMenu != outer.optionsMenu) {
            //Click!
            if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);

            // The dimmed help button marks the options menu as open. slideInMenu restores it for
            // any other menu.
            outer.helpButton.setColor(1f, 1f, 1f, 0.5f);

            //Expand Help panel
            outer.slideInMenu(outer.optionsMenu);
        }
    }
}
