package com.pelverix.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkLayoutsTest {

    // These layouts hold NextpeerUIImageView or NextpeerUIVerticalTextView, which don't compile on
    // this branch yet (the SDK's Java is issue 5's other part); take them out of this list once
    // those classes are in the build.
    private static final Set<String> NEEDS_SDK_VIEWS = new HashSet<String>(Arrays.asList(
            "np__dialog_changeavatar_grid_adapter_item",
            "np__fragment_home",
            "np__fragment_tournament_loading_friends",
            "np__fragment_tournament_loading_random",
            "np__layout_listitem_current_matches_on_going",
            "np__layout_listitem_current_matches_past",
            "np__layout_listitem_invite_active_fb_friends",
            "np__layout_listitem_invite_all_fb_friends",
            "np__layout_listitem_tournament_loading_friends_peer",
            "np__layout_listitem_tournament_loading_random_peer",
            "np__layout_listitem_tournament_results_friends_peer",
            "np__layout_listitem_tournament_results_random_peer",
            "np__layout_listitem_tournament_selection"));

    @Test
    public void everyLayoutInflatesUnderTheSdkTheme() throws Exception {
        final ContextThemeWrapper context =
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.NP__Theme);
        final LayoutInflater inflater = LayoutInflater.from(context);
        int inflated = 0;
        for (final Field field : R.layout.class.getFields()) {
            if (!field.getName().startsWith("np__") || NEEDS_SDK_VIEWS.contains(field.getName())) {
                continue;
            }
            final View view = inflater.inflate(field.getInt(null), new FrameLayout(context), false);
            assertNotNull(field.getName(), view);
            inflated++;
        }
        assertTrue("layouts inflated: " + inflated, inflated >= 20);
    }
}
