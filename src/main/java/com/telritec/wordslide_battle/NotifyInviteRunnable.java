/*
 * Hands an inviter's name to the invite prompt's onInvitationFound when run; parent holds the
 * creating InvitationCheckCallback, but run never reads it.
 */
package com.telritec.wordslide_battle;

class NotifyInviteRunnable implements Runnable {
    final InvitationCheckCallback parent;
    private final MessageListener invitePrompt;
    private final CharSequence inviterName;

    NotifyInviteRunnable(InvitationCheckCallback invitationCheckCallback, MessageListener invitePrompt, CharSequence inviterName) {
        this.parent = invitationCheckCallback;
        this.invitePrompt = invitePrompt;
        this.inviterName = inviterName;
    }

    public void run() {
        invitePrompt.onInvitationFound(inviterName);
    }
}
