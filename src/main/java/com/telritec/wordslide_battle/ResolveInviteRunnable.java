package com.telritec.wordslide_battle;

/**
 * inviterName is the inviter's display name from PlayGamesHelper.onInvitationReceived(Invitation) and is passed
 * unchanged to onInvitationFound.
 */
class ResolveInviteRunnable implements Runnable {
    final PlayGamesHelper helper;
    private final MainMenuScreen invitationResponder;
    private final String inviterName;

    ResolveInviteRunnable(PlayGamesHelper helper, MainMenuScreen invitationResponder, String inviterName) {
        this.helper = helper;
        this.invitationResponder = invitationResponder;
        this.inviterName = inviterName;
    }

    public void run() {
        invitationResponder.onInvitationFound(inviterName);
    }
}
