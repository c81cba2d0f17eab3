package com.telritec.wordslide_battle;

/**
 * Dims the invitation envelope while it is pressed and shows the
 * invitations when it is clicked.
 */
class PanelCloseListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen outer;

    PanelCloseListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    @Override
    public boolean a(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
        // Dims the envelope while pressed and returns the superclass result unchanged.
        outer.closeButton.b(1, 1, 1, 0.5f);
        return super.a(event, x, y, pointer, button);
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().a(1.0f);
        // The envelope stays in place after the click. Only layoutCloseButton moves it offscreen
        // and clears invitePending.
        outer.game.platform.showInvitationInbox();
    }

    @Override
    public void b(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
        // Restores full opacity before the superclass runs.
        outer.closeButton.b(1, 1, 1, 1f);
        super.b(event, x, y, pointer, button);
    }
}
