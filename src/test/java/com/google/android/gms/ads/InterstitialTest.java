package com.google.android.gms.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A shown interstitial calls its close callback once it is dismissed, not before. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InterstitialTest {

    @Test
    public void closeCallbackRunsAfterTheAdIsDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] closed = {0};
        g ad = new g(activity);
        ad.a("unit");
        assertFalse(ad.a());
        ad.a(new d().a("device").a());
        assertTrue(ad.a());
        ad.a(new a_2() {
            @Override
            public void a() {
                closed[0]++;
            }
        });
        ad.b();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(0, closed[0]);
        assertFalse(ad.a());

        shown.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed[0]);
    }
}
