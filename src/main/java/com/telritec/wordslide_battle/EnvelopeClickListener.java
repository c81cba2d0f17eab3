package com.telritec.wordslide_battle;

/**
 * Dims the invitation envelope while it is pressed and shows the
 * invitations when it is clicked.
 */
class EnvelopeClickListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    final MainMenuScreen outer;

    EnvelopeClickListener(MainMenuScreen aThis) {
        outer = aThis;
    }

    @Override
    public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
        // Dims the envelope while pressed and returns the superclass result unchanged.
        outer.inviteEnvelope.setColor(1, 1, 1, 0.5f);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        //Click!
        if (Settings.soundFxOn) GameAssets.getClick2Sound().play(1.0f);
        // The envelope stays in place after the click. Only hideInviteEnvelope moves it offscreen
        // and clears invitePending.
        outer.game.platform.showInvitationInbox();
    }

    @Override
    public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
        // Restores full opacity before the superclass runs.
        outer.inviteEnvelope.setColor(1, 1, 1, 1f);
        super.touchUp(event, x, y, pointer, button);
    }
}
