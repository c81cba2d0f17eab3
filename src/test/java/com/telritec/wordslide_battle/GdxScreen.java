package com.telritec.wordslide_battle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the game's stages drew in the latest frame, and touches and keys sent to the game's view as a user gives them. */
public class GdxScreen {
    /**
     * One line per visible text or button on screen: class, text (none for an image button), screen-pixel bounds
     * (left, top, width, height).
     */
    public static List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (Object[] found : texts()) {
            float[] b = (float[]) found[2];
            lines.add(String.format("%s \"%s\" [%.0f,%.0f %.0fx%.0f]", found[0], found[1], b[0], b[1], b[2], b[3]));
        }
        return lines;
    }

    /** Taps the centre of the visible actor showing that text; false when there is none. */
    public static boolean tapText(String text) {
        for (Object[] found : texts()) {
            float[] b = (float[]) found[2];
            if (found[1].equals(text)) {
                tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
                return true;
            }
        }
        return false;
    }

    public static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A drag over 0.2 s, frames running meanwhile. */
    public static void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /** The back key: to the game's view, else to the activity. */
    public static void back() {
        View view = view();
        boolean handled = view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!handled) ((Activity) view.getContext()).onBackPressed();
    }

    private static View view() {
        return ((AndroidGraphics) Gdx.graphics).getView();
    }

    private static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    /** {class, text, bounds} of each visible Label, TextButton and ImageButton that is on screen. */
    private static List<Object[]> texts() {
        List<Object[]> found = new ArrayList<>();
        for (Stage stage : Stage.getDrawnStages()) collect(stage, stage.getRoot(), found);
        return found;
    }

    private static void collect(Stage stage, Actor actor, List<Object[]> found) {
        if (!actor.f()) return;
        CharSequence text = actor instanceof Label ? ((Label) actor).getText()
                : actor instanceof TextButton ? ((TextButton) actor).getText() : actor instanceof ImageButton ? "" : null;
        if (text != null) {
            Vector2 origin = actor.localToStageCoordinates(new Vector2());
            Vector3 low = new Vector3().a(origin.x, origin.y, 0);
            Vector3 high = new Vector3().a(origin.x + actor.i(), origin.y + actor.j(), 0);
            stage.getCamera().project(low);
            stage.getCamera().project(high);
            float[] bounds = {low.a, high.b, high.a - low.a, low.b - high.b};
            boolean onScreen = bounds[0] < Gdx.graphics.getWidth() && bounds[0] + bounds[2] > 0
                    && bounds[1] < Gdx.graphics.getHeight() && bounds[1] + bounds[3] > 0;
            if (onScreen)
                found.add(new Object[] {actor.getClass().getSimpleName(), text.toString(), bounds});
        }
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(stage, child, found);
    }
}
