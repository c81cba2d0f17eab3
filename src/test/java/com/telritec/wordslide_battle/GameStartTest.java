/*
 * Checks that a fresh MainActivity shows the splash screen first and reaches the main menu with
 * the word list loaded, advancing the main looper in 100 ms steps for at most 300 steps.
 */
package com.telritec.wordslide_battle;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** MainActivity starts: the splash runs its four seconds, the assets and word list load, the main menu shows. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void splashLeadsToTheMainMenu() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WordSlideGame game = controller.get().gameHelper.host;
        assertTrue(game.getScreen() instanceof SplashScreen);
        // The short real sleep between idles lets work outside the main looper progress; the cap
        // is 30 simulated seconds.
        for (int i = 0; i < 300 && !(game.getScreen() instanceof MainMenuScreen); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        assertTrue(GameAssets.wordList.contains("word"));
    }
}
