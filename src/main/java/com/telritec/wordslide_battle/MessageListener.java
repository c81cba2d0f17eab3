package com.telritec.wordslide_battle;

/**
 * onInvitationFound receives each text; onNoInvitations signals the end and carries no payload.
 */
public interface MessageListener {

    void onInvitationFound(CharSequence message);
    void onNoInvitations();
}
