package com.telritec.wordslide_battle;

/**
 * An interface to decouple the screen from the requirements that must be satisfied
 * before the screen moves on.
 */
public interface CompletionCheck {

    /**
     * @return true if requirements are complete, false if not.
     */
    boolean isComplete();
}
