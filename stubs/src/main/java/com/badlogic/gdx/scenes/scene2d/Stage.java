// Stand-in for libGDX (com.badlogic.gdx.scenes.scene2d.Stage): holds the actors, runs their actions, and sends a
// touch to the topmost visible actor under it (and its parents). It also remembers the stages drawn in the latest
// frame, for a harness that lists and taps what is on screen.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Stage implements InputProcessor {
    private static List<Stage> drawn = new ArrayList<>();
    private static long drawnFrame = -1;

    private final Group root = new Group();
    private Camera camera;
    /** per pointer, the listeners (with their actors and the touched actor) that took its touch down */
    private final Map<Integer, List<Object[]>> touchFocus = new HashMap<>();

    public Stage(float width, float height, boolean keepAspectRatio) {
        OrthographicCamera ortho = new OrthographicCamera();
        ortho.setToOrtho(false, width, height);
        camera = ortho;
        root.width = width;
        root.height = height;
    }

    /** The stages drawn in the latest finished frame, in drawing order. */
    public static synchronized List<Stage> getDrawnStages() {
        return drawnFrame == Gdx.graphics.getFrameId() - 1 ? new ArrayList<>(drawn) : Collections.<Stage>emptyList();
    }

    public Group getRoot() {
        return root;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void addActor(Actor actor) {
        root.addActor(actor);
    }

    public void act(float delta) {
        root.act(delta);
    }

    public void draw() {
        root.validate();
        // Passes no batch, so each draw method has to ignore it, whereas libGDX updates the camera
        // and draws the root with the stage's own batch.
        root.draw(null, 1);
        synchronized (Stage.class) {
            long frame = Gdx.graphics.getFrameId();
            if (frame != drawnFrame) {
                drawnFrame = frame;
                drawn = new ArrayList<>();
            }
            drawn.add(this);
        }
    }

    /** keyDown */
    @Override
    public boolean keyDown(int keycode) {
        // Always false here, while libGDX passes the key to the keyboard-focus actor.
        return false;
    }

    /** touchDown */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        InputEvent event = event(InputEvent.Type.touchDown, screenX, screenY, pointer, button);
        root.validate();
        Actor target = root.hit(event.stageX, event.stageY);
        if (target == null) return false;
        event.target = target;
        List<Object[]> focus = new ArrayList<>();
        // The event goes to each listener on the target and its parents, with no capture phase and
        // no way to stop it; the listeners that return true then receive this pointer's drags and
        // its touch up.
        for (Actor actor = target; actor != null; actor = actor.parent) {
            for (EventListener listener : new ArrayList<>(actor.listeners)) {
                event.listenerActor = actor;
                if (listener.handle(event)) focus.add(new Object[] {listener, actor, target});
            }
        }
        touchFocus.put(pointer, focus);
        return !focus.isEmpty();
    }

    /** touchDragged */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return toFocus(event(InputEvent.Type.touchDragged, screenX, screenY, pointer, 0), touchFocus.get(pointer));
    }

    /** touchUp */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return toFocus(event(InputEvent.Type.touchUp, screenX, screenY, pointer, button), touchFocus.remove(pointer));
    }

    private boolean toFocus(InputEvent event, List<Object[]> focus) {
        if (focus == null || focus.isEmpty()) return false;
        for (Object[] f : focus) {
            event.listenerActor = (Actor) f[1];
            event.target = (Actor) f[2];
            ((EventListener) f[0]).handle(event);
        }
        return true;
    }

    private InputEvent event(InputEvent.Type type, int screenX, int screenY, int pointer, int button) {
        Vector3 point = new Vector3().set(screenX, screenY, 0);
        camera.unproject(point);
        InputEvent event = new InputEvent();
        event.type = type;
        event.stage = this;
        event.stageX = point.x;
        event.stageY = point.y;
        event.pointer = pointer;
        event.button = button;
        return event;
    }
}
