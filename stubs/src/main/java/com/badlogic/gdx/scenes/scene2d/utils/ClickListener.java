// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.utils.ClickListener): clicked runs when a touch that went down
// on its actor comes up over it.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class ClickListener implements EventListener {
    private int pressedPointer = -1;

    @Override
    public boolean handle(InputEvent event) {
        Vector2 origin = event.listenerActor.localToStageCoordinates(new Vector2());
        float x = event.stageX - origin.x, y = event.stageY - origin.y;
        switch (event.type) {
            case touchDown:
                return touchDown(event, x, y, event.pointer, event.button);
            case touchUp:
                touchUp(event, x, y, event.pointer, event.button);
                return true;
            default:
                return false;
        }
    }

    /** Takes the touch unless another one is already down */
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pressedPointer != -1) return false;
        pressedPointer = pointer;
        return true;
    }

    /** A click when it comes up over the actor */
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != pressedPointer) return;
        pressedPointer = -1;
        Actor actor = event.listenerActor;
        if (actor.isVisible() && x >= 0 && y >= 0 && x < actor.getWidth() && y < actor.getHeight()) clicked(event, x, y);
    }

    public void clicked(InputEvent event, float x, float y) {
    }
}
