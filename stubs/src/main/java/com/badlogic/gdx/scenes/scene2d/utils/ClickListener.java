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
                return a(event, x, y, event.pointer, event.button);
            case touchUp:
                b(event, x, y, event.pointer, event.button);
                return true;
            default:
                return false;
        }
    }

    /** touchDown: takes the touch unless another one is already down */
    public boolean a(InputEvent event, float x, float y, int pointer, int button) {
        if (pressedPointer != -1) return false;
        pressedPointer = pointer;
        return true;
    }

    /** touchUp: a click when it comes up over the actor */
    public void b(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != pressedPointer) return;
        pressedPointer = -1;
        Actor actor = event.listenerActor;
        if (actor.f() && x >= 0 && y >= 0 && x < actor.i() && y < actor.j()) clicked(event, x, y);
    }

    public void clicked(InputEvent event, float x, float y) {
    }
}
