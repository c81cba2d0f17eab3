// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.Action): something an actor does over time.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action {
    protected Actor actor;

    /** Advances by delta seconds; true when done. */
    public abstract boolean act(float delta);

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    /** Makes the action run again from its start. */
    public void restart() {
    }
}
