package com.telritec.wordslide_battle;

/**
 * Returns from the Practice menu to the main menu.
 * 
 */
class BackToMainListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen outer;

    BackToMainListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    /**
     * Returns to the play menu with a null previous menu, leaving nothing to go back to.
     */
    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);

        //slide-in Play menu
        outer.switchMenu(outer.playMenu, null);
    }
}
