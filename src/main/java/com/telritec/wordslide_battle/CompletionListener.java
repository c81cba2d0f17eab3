package com.telritec.wordslide_battle;

/**
 * An interface to decouple the screen from what happens at the completion.
 */
public interface CompletionListener {
    /**
     * WaitScreen calls this once, when its delay has passed.
     */
    void onComplete();
}
