/*
 * Handles the Play button. With multiplayer support the Multiplayer menu slides in; otherwise
 * openNextpeer launches Nextpeer or a platform quick game.
 */
package com.telritec.wordslide_battle;

/**
 * Shows the Multiplayer menu, or launches Nextpeer.
 *
 */
class PlayListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen outer;

    PlayListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);

        // slideInMenu ignores the call when the Multiplayer menu is already current, so repeated
        // taps only play the click.
        if (outer.game.platform.supportsMultiplayer())
        {
            //show Multiplayer menu
            outer.slideInMenu(outer.multiplayerMenu);
        }
        else
        {
            //launch nextpeer
            outer.openNextpeer();
        }
    }
}
