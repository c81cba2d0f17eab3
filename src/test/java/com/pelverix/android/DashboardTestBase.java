/*
 * Shared setup for dashboard tests: before each test it clears the SDK's static singletons and the
 * NextpeerStateHelper store by reflection, starts a WebService, and points the nextpeer.baseUrl
 * property at it; after each test it stops the service and clears the properties. launch() opens
 * the dashboard from the host's Launch button, and waitFor polls the main looper while background
 * threads run. roots, find, text, findText and tap look only at shown views, searching windows
 * topmost first, so a dialog's button wins over the same text underneath.
 */
package com.pelverix.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelverix.example.ExampleHostActivity;
import com.pelverix.stubs.WebService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the example host against the web service stand-in, as the README's example command does.
 * The SDK keeps its services in static singletons, which outlive a test here: each test starts
 * with them cleared, as in a new process.
 */
abstract class DashboardTestBase {
    /**
     * Each entry is "class.field" under com.pelverix.android, split at the last dot:
     * "facebook.Session.activeSession" names class com.pelverix.android.facebook.Session and its
     * field activeSession.
     */
    private static final String[] SINGLETONS = {"Nextpeer.sInstance", "NetworkMonitor.instance", "UserAccount.instance",
            "EntrypointClient.instance", "TournamentManager.instance", "Invitations.instance", "InitSettingsLoader.instance",
            "RankingsOverlayManager.instance", "AppInfo.instance", "facebook.Session.activeSession"};

    WebService service;
    ActivityController<ExampleHostActivity> host;
    Activity dashboard;
    ActivityController<NextpeerActivity> dashboardController;

    @Before
    public void startService() throws Exception {
        for (String singleton : SINGLETONS) {
            int dot = singleton.lastIndexOf('.');
            Field field = Class.forName("com.pelverix.android." + singleton.substring(0, dot)).getDeclaredField(singleton.substring(dot + 1));
            field.setAccessible(true);
            // A null target sets a static field; each listed field is set to null.
            field.set(null, null);
        }
        // The helper's static store map is emptied too, so no state saved by an earlier test
        // carries over.
        Field store = NextpeerStateHelper.class.getDeclaredField("store");
        store.setAccessible(true);
        ((Map<?, ?>) store.get(null)).clear();
        service = WebService.start();
        // The SDK's web calls go to this base URL, so each test talks to its own fresh service.
        System.setProperty("nextpeer.baseUrl", service.getBaseUrl());
    }

    @After
    public void stopService() {
        service.stop();
        System.clearProperty("nextpeer.baseUrl");
        // Also clears a tournaments property that some tests set.
        System.clearProperty("example.tournaments");
    }

    /** The host starts; its Launch button opens the dashboard, which shows home once the profile is in. */
    Activity launch() {
        // Keeps a host that the test built earlier, so state set through it is kept.
        if (host == null) {
            host = Robolectric.buildActivity(ExampleHostActivity.class).setup();
        }
        tap(host.get(), "Launch");
        // Under Robolectric the Launch tap only records the intent; the dashboard activity has to
        // be built from that intent here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        dashboardController = Robolectric.buildActivity(NextpeerActivity.class, started).setup();
        dashboard = dashboardController.get();
        // Home is ready once the player's name view is shown, which needs the profile to have been
        // fetched.
        waitFor(() -> find(dashboard, R.id.np__home_current_player_name) != null);
        return dashboard;
    }

    /**
     * Up to 500 rounds, each running pending main-looper work, testing the condition, and sleeping
     * 20 ms so background network threads can progress: about 10 s before the test fails. An
     * interrupt is rethrown as IllegalStateException.
     */
    void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met");
    }

    /** Shown windows, topmost first: dialogs, the popup menu, the activity. */
    static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        // Each showing dialog is inserted at the front, so a dialog later in the getShownDialogs
        // order is searched before an earlier one; the popup follows, and the activity is searched
        // last.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                roots.add(0, d.getWindow().getDecorView());
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    static View find(Activity activity, int id) {
        for (View root : roots(activity)) {
            View v = root.findViewById(id);
            // A view with the id that is not on screen is skipped, and the search moves on to the
            // next window.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        View v = find(activity, id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /**
     * Collects every shown TextView whose text matches exactly, then prefers the first clickable
     * one; returns null when none is found.
     */
    static TextView findText(View v, String text) {
        List<TextView> found = new ArrayList<>();
        findAll(v, text, found);
        for (TextView candidate : found) {
            if (candidate.isClickable()) {
                return candidate; // a button before a title of the same text
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void findAll(View v, String text, List<TextView> found) {
        // A hidden view hides its whole subtree, so the search stops here.
        if (!v.isShown()) {
            return;
        }
        // contentEquals compares the characters of any CharSequence, including styled text,
        // against the string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            found.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findAll(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    /** Clicks the view with this text (or the list row or clickable view holding it). */
    void tap(Activity activity, String text) {
        for (View root : roots(activity)) {
            View v = findText(root, text);
            if (v == null) {
                continue;
            }
            // Climbs to the nearest clickable ancestor but stops at a direct child of an
            // AdapterView, so a list row is clicked as an item; with neither found, it ends at the
            // window root.
            while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                v = (View) v.getParent();
            }
            // List rows go through performItemClick with their position and id, so the list's item
            // listener fires as on a real tap.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else {
                v.performClick();
            }
            // Runs the work the click posted, so the next step sees its result.
            ShadowLooper.idleMainLooper();
            return;
        }
        // Fails only after every window has been searched without a match.
        fail("no visible text " + text);
    }

    /**
     * Returns the first service player with this exact name, or null.
     */
    WebService.Player player(String name) {
        for (WebService.Player p : service.getPlayers()) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }
}
