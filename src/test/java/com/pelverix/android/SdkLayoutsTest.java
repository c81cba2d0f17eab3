/*
 * Checks the SDK's layouts and rank list without a running app. One test inflates every R.layout
 * entry whose name starts with "np__" under the NP__Theme and counts them; the other binds a rank
 * list twice and checks that only the second binding's tiles remain.
 */
package com.pelverix.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkLayoutsTest {

    @Test
    public void everyLayoutInflatesUnderTheSdkTheme() throws Exception {
        final ContextThemeWrapper context =
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.NP__Theme);
        final LayoutInflater inflater = LayoutInflater.from(context);
        int inflated = 0;
        // Layout ids are read reflectively from R.layout's public static fields, so any layout
        // added with the prefix is covered without listing it.
        for (final Field field : R.layout.class.getFields()) {
            if (!field.getName().startsWith("np__")) {
                continue;
            }
            // A parent is passed only so the root's layout parameters resolve; attachToRoot false
            // leaves the view unattached.
            final View view = inflater.inflate(field.getInt(null), new FrameLayout(context), false);
            assertNotNull(field.getName(), view);
            inflated++;
        }
        // Adding or removing an np__ layout changes this count, so the number must change with it.
        assertEquals("layouts the SDK inflates", 33, inflated);
    }

    @Test
    public void rankListBoundAgainShowsOnlyTheNewTiles() {
        final NPRanksListView list = new NPRanksListVerticalView(RuntimeEnvironment.getApplication());
        final android.graphics.Bitmap avatar = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        // Three tiles first, then two; a child count of 2 shows the first binding's tiles were
        // removed rather than kept.
        list.bind(0, 3, java.util.Arrays.asList(avatar, avatar, avatar), 1, 10);
        list.bind(0, 2, java.util.Arrays.asList(avatar, avatar), 0, 20);
        assertEquals(2, list.getChildCount());
    }
}
