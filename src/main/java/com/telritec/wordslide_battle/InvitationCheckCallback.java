/*
 * Turns a loaded invitation buffer into a single prompt call: the sender's name goes to
 * NotifyInviteRunnable on the libGDX render thread, an empty buffer calls onNoInvitations
 * directly, and a failed load is only logged.
 */
package com.telritec.wordslide_battle;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;

/**
 * Reports only the first invitation; a missing sender is shown as "Someone".
 */
class InvitationCheckCallback implements com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener {
    final PlayGamesHelper helper;
    private final MessageListener invitePrompt;

    InvitationCheckCallback(PlayGamesHelper helper, MessageListener invitePrompt) {
        this.helper = helper;
        this.invitePrompt = invitePrompt;
    }

    @Override
    public void onInvitationsLoaded(int statusCode, com.google.android.gms.games.multiplayer.InvitationBuffer result) {
        // On a nonzero status or a null buffer, invitePrompt gets no call at all.
        if (statusCode == 0 && result != null) {
            String displayname;
            if (result.getCount() > 0) {
                Participant sender = ((Invitation) result.get(0)).getInviter();
                if (sender == null) {
                    displayname = "Someone";
                } else {
                    displayname = sender.getDisplayName();
                }
                // The name is posted rather than passed in a direct call, so the prompt runs later
                // on the render thread, unlike onNoInvitations below, which runs on this
                // callback's thread.
                com.badlogic.gdx.Gdx.app.postRunnable(new NotifyInviteRunnable(this, invitePrompt, displayname));
            } else {
                invitePrompt.onNoInvitations();
            }
            // Reached only on status 0 with a non-null result, whether or not an invitation was
            // found.
            result.close();
        } else {
            com.badlogic.gdx.Gdx.app.log(PlayGamesHelper.TAG, "problem in checkForInvites()");
        }
    }
}
