/*
 * Returns from the Options menu to the Play menu by sliding the current menu out to the right,
 * then parks the multiplayer and practice menus offscreen.
 */
package com.telritec.wordslide_battle;

class MainMenuListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen outer;

    MainMenuListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);

        //slide-in Play menu
        outer.switchMenu(outer.playMenu, null);

        //position the other two menus offscreen to the right
        outer.multiplayerMenu.setPosition(800, outer.helpMenu.getHeight() + outer.menuSpacing);
        // x 800 lies past the 800-wide stage at the menus' resting height, so a later slideInMenu
        // moves them straight in.
        outer.practiceMenu.setPosition(800, outer.helpMenu.getHeight() + outer.menuSpacing);
    }
}
