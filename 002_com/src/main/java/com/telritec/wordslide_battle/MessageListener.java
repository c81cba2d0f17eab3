package com.telritec.wordslide_battle;

/**
 * onMessage receives each text; onClose signals the end and carries no payload.
 */
public interface MessageListener {

    void onMessage(CharSequence message);
    void onClose();
}
