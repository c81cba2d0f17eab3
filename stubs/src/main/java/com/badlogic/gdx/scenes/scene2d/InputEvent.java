// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.InputEvent): a touch on the stage, fired on the actor under it
// and its parents.
package com.badlogic.gdx.scenes.scene2d;

public class InputEvent {
    public enum Type { touchDown, touchUp, touchDragged }

    public Type type;
    public float stageX, stageY;
    public int pointer, button;
    public Actor target, listenerActor;
    public Stage stage;
}
