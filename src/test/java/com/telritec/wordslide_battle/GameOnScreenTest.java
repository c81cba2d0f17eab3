package com.telritec.wordslide_battle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector3;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game on the libGDX stand-in, started as MainActivity and driven with taps and drags on its view. */
@RunWith(RobolectricTestRunner.class)
public class GameOnScreenTest {

    private static void frames(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private static WordSlideGame start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        frames(6);
        return (WordSlideGame) ((AndroidApplication) Gdx.a).getApplicationListener();
    }

    private static boolean shows(String text) {
        for (String line : GdxScreen.describe()) if (line.contains("\"" + text + "\"")) return true;
        return false;
    }

    @Test
    public void aTapOnAButtonsPlaceRunsItsListener() {
        start();
        assertTrue(GdxScreen.describe().toString(), shows("Play Offline"));
        assertFalse(shows("Practice Round"));
        GdxScreen.tap(2, 2); // no button there
        frames(2);
        assertFalse(shows("Practice Round"));
        assertTrue(GdxScreen.tapText("Play Offline"));
        frames(2);
        assertTrue(GdxScreen.describe().toString(), shows("Practice Round"));
        assertFalse(shows("Play Offline"));
    }

    @Test
    public void anActionSequenceAndATimerTaskRunAfterTheirDelayAsFramesPass() {
        // the fifth launch shows the About screen; its Main Menu button slides it out and a Timer task
        // shows the menu 0.25 s later, whose subtitle logo a delayed sequence makes visible after 1 s
        RuntimeEnvironment.getApplication().getSharedPreferences("WS_BATTLE", Context.MODE_PRIVATE)
                .edit().putLong("LC", 4).commit();
        WordSlideGame game = start();
        assertTrue(game.getScreen() + " " + GdxScreen.describe(), game.getScreen() instanceof AboutScreen);
        assertTrue(GdxScreen.tapText("Main Menu"));
        frames(0.15);
        assertTrue(game.getScreen() instanceof AboutScreen);
        assertTrue(((AboutScreen) game.getScreen()).table.i() > 0 && ((AboutScreen) game.getScreen()).table.x < -100);
        frames(0.2);
        Screen menu = game.getScreen();
        assertTrue(menu instanceof MainMenuScreen);
        assertFalse(((MainMenuScreen) menu).subtitleLogo.f());
        frames(0.5);
        assertFalse(((MainMenuScreen) menu).subtitleLogo.f());
        frames(0.7);
        assertTrue(((MainMenuScreen) menu).subtitleLogo.f());
    }

    @Test
    public void aDragReachesTheRoundsInputInWorldCoordinates() {
        WordSlideGame game = start();
        GdxScreen.tapText("Play Offline");
        frames(2);
        GdxScreen.tapText("Practice Round");
        frames(1);
        assertTrue(GdxScreen.describe().toString(), GdxScreen.tapText("Go"));
        frames(6);
        BattleScreen round = (BattleScreen) game.getScreen();
        assertEquals(LevelState.Running, round.state);

        Map<Tile, int[]> before = new HashMap<>();
        for (int i = 0; i < 12; i++) {
            Tile t = round.tileSet.getTile(i);
            before.put(t, new int[] {t.posX, t.posY});
        }
        Tile tile = round.tileSet.getTile(0);
        Vector3 from = new Vector3().a(tile.posX + 56, tile.posY + 56, 0);
        game.camera.project(from);
        // 40 screen pixels (y down) towards the middle, clear of the board's edges
        float dx = tile.posX < 350 ? 40 : -40, dy = tile.posY < WordSlideGame.viewportHeight / 2 ? -40 : 40;
        GdxScreen.drag(from.a, from.b, from.a + dx, from.b + dy);

        Tile moved = round.tileSet.getTop();
        float worldDx = dx * 800 / Gdx.graphics.getWidth(), worldDy = -dy * WordSlideGame.viewportHeight / Gdx.graphics.getHeight();
        assertEquals(before.get(moved)[0] + worldDx, moved.posX, 4);
        assertEquals(before.get(moved)[1] + worldDy, moved.posY, 4);
    }
}
