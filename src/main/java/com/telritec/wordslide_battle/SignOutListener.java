package com.telritec.wordslide_battle;

/**
 * Attempts to sign out of the platform's game service.
 *
 */
class SignOutListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen outer;

    SignOutListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    /**
     * Swaps the buttons immediately without waiting for the platform. This listener is attached
     * only when both buttons exist.
     */
    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);

        //sign out
        outer.game.platform.signOut();

        //toggle sign in/sign out buttons
        outer.signInButton.setVisible(true);
        outer.signOutButton.setVisible(false);
    }
}
