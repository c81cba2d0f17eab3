package com.telritec.wordslide_battle;

/**
 * Attempts to sign out of the platform's game service.
 *
 */
class SignOutListener extends com.badlogic.gdx.f.a.c.g {
    final MainMenuScreen outer;

    SignOutListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    /**
     * Swaps the buttons immediately without waiting for the platform. This listener is attached
     * only when both buttons exist.
     */
    @Override
    public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().a(1.0f);

        //sign out
        outer.game.platform.runLeaderboardTask();

        //toggle sign in/sign out buttons
        outer.signInButton.a(true);
        outer.signOutButton.a(false);
    }
}
