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
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the game's stages drew in the latest frame, and touches and keys sent to the game's view as a user gives them. */
public class GdxScreen {
    /**
     * One line per visible text or button on screen: class, text (none for an image button), screen-pixel bounds
     * (left, top, width, height), "dimmed" when drawn translucent; then the board's tiles, if any.
     */
    public static List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (Object[] found : texts()) {
            float[] b = (float[]) found[2];
            lines.add(String.format("%s \"%s\" [%.0f,%.0f %.0fx%.0f]%s", found[0], found[1], b[0], b[1], b[2], b[3],
                    ((Actor) found[3]).color.a < 1 ? " dimmed" : ""));
        }
        board(lines);
        return lines;
    }

    /** The tiles of a round or tutorial board (drawn as sprites, not actors): letter and screen centre; score, time left. */
    private static void board(List<String> lines) {
        Object game = ((com.badlogic.gdx.backends.android.AndroidApplication) Gdx.app).getApplicationListener();
        Object screen = game instanceof com.badlogic.gdx.Game ? ((com.badlogic.gdx.Game) game).getScreen() : null;
        TileBoard board = screen instanceof BattleScreen ? ((BattleScreen) screen).tileSet
                : screen instanceof TutorialScreen ? ((TutorialScreen) screen).activeBoard : null;
        if (board == null) return;
        StringBuilder tiles = new StringBuilder("tiles");
        for (int i = 0; i < board.capacity; i++) {
            Tile t = board.getTile(i);
            Vector3 centre = new Vector3().set(t.posX + 56, t.posY + 56, 0);
            ((BaseListener) screen).game.camera.project(centre);
            tiles.append(String.format(" %c[%.0f,%.0f]", Character.toUpperCase(t.letter), centre.x, centre.y));
        }
        lines.add(tiles.toString());
        if (screen instanceof BattleScreen) try {
            java.lang.reflect.Field time = BattleScreen.class.getDeclaredField("timeLeft");
            time.setAccessible(true);
            lines.add(String.format("score %d, time left %.1f s, %s", ((BattleScreen) screen).score, time.getFloat(screen),
                    ((BattleScreen) screen).state));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** Taps the centre of an actor drawn in the latest frame (an image that shows no text, such as an envelope). */
    public static void tap(Actor actor) {
        for (Stage stage : Stage.getDrawnStages()) {
            Actor root = actor;
            while (root.getParent() != null) root = root.getParent();
            if (root != stage.getRoot()) continue;
            float[] b = bounds(stage, actor);
            tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
        }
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

    /** {class, text, bounds, actor} of each visible Label, TextButton and ImageButton that is on screen. */
    private static List<Object[]> texts() {
        List<Object[]> found = new ArrayList<>();
        for (Stage stage : Stage.getDrawnStages()) collect(stage, stage.getRoot(), found);
        return found;
    }

    /** Screen-pixel bounds (left, top, width, height) of an actor on a stage. */
    private static float[] bounds(Stage stage, Actor actor) {
        Vector2 origin = actor.localToStageCoordinates(new Vector2());
        Vector3 low = new Vector3().set(origin.x, origin.y, 0);
        Vector3 high = new Vector3().set(origin.x + actor.getWidth(), origin.y + actor.getHeight(), 0);
        stage.getCamera().project(low);
        stage.getCamera().project(high);
        return new float[] {low.x, high.y, high.x - low.x, low.y - high.y};
    }

    /** An image button shows as its picture's atlas region name (signin, signout, SpeakerIcon...). */
    private static String imageName(ImageButton button) {
        Object image = button.getStyle().imageUp != null ? button.getStyle().imageUp : button.getStyle().up;
        Object region = image instanceof TextureRegionDrawable ? ((TextureRegionDrawable) image).getRegion()
                : image instanceof NinePatchDrawable ? ((NinePatchDrawable) image).getPatch().getRegion() : null;
        return region instanceof TextureAtlas.AtlasRegion ? "image " + ((TextureAtlas.AtlasRegion) region).name : "";
    }

    private static void collect(Stage stage, Actor actor, List<Object[]> found) {
        if (!actor.isVisible()) return;
        CharSequence text = actor instanceof Label ? ((Label) actor).getText()
                : actor instanceof TextButton ? ((TextButton) actor).getText() : actor instanceof ImageButton ? imageName((ImageButton) actor) : null;
        if (text != null) {
            float[] bounds = bounds(stage, actor);
            boolean onScreen = bounds[0] < Gdx.graphics.getWidth() && bounds[0] + bounds[2] > 0
                    && bounds[1] < Gdx.graphics.getHeight() && bounds[1] + bounds[3] > 0;
            if (onScreen)
                found.add(new Object[] {actor.getClass().getSimpleName(), text.toString(), bounds, actor});
        }
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(stage, child, found);
    }
}
