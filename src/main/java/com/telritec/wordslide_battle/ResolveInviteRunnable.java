package com.telritec.wordslide_battle;

/**
 * inviteId holds the inviter's display name from PlayGamesHelper.onInvitationReceived(Invitation) and is passed
 * unchanged to onInvitationFound.
 */
class ResolveInviteRunnable implements Runnable {
    final PlayGamesHelper helper;
    private final MainMenuScreen invitationResponder;
    private final String inviteId;

    ResolveInviteRunnable(PlayGamesHelper helper, MainMenuScreen invitationResponder, String inviteId) {
        this.helper = helper;
        this.invitationResponder = invitationResponder;
        this.inviteId = inviteId;
    }

    public void run() {
        invitationResponder.onInvitationFound(inviteId);
    }
}
