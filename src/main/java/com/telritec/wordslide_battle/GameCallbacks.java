package com.telritec.wordslide_battle;

/**
 * An interface for activity state transition callbacks.
 *
 */
public interface GameCallbacks {

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume();

}
