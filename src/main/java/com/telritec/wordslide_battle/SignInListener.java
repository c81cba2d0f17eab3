package com.telritec.wordslide_battle;

/**
 * Attempts to sign in with the platform's game service.
 *
 */
class SignInListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen outer;

    SignInListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    /**
     * Unlike SignOutListener, this does not swap the buttons. They change only when
     * refreshSignButtons runs.
     */
    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);

        //sign in
        outer.game.platform.signIn();
    }
}
