/*
 * Drives an activity inside Robolectric from text commands, read from a file or standard input on
 * a daemon thread while the main looper idles in 16 ms frames at wall-clock pace. After each
 * command, and every 30 frames while waiting, afterCommand reports new toasts and notifications,
 * creates and starts services, pushes activities the app started onto a stack of controllers, and
 * pops finished ones, handing back their results. A tap by text tries views of the topmost window
 * first, then links of pages fetched for WebViews, then notifications, then the libGDX screen.
 */
package play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.telritec.wordslide_battle.GdxScreen;
import android.webkit.WebView;
import android.widget.PopupWindow;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (no surefire pattern matches it): a Robolectric-hosted run of an activity, started by
 * PlayMain. Commands, one a line: tap X Y | tap TEXT | type TEXT (into the first text field) |
 * drag X1 Y1 X2 Y2 | back | wait SECONDS | print | quit. Coordinates are screen pixels; frames run while waiting.
 * Services of the app that are started run in the process; `tap TEXT` also taps a notification shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySession {
    /**
     * Length of one frame. For example, `wait 2` becomes 2 * 1000 / 16 = 125 frames.
     */
    private static final long FRAME_MS = 16;
    /**
     * Controllers of the stacked activities, top first. The bottom one is the first activity, and
     * the command loop keeps at least one here.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * One entry for each activity above the bottom, in the same order. It is popped together with
     * its activity, so that activity's request code and intent are still at hand when its result
     * is delivered.
     */
    private final Deque<IntentForResult> requests = new ArrayDeque<>();
    /**
     * How many of the application's shown toasts have already been printed. It is used as an index
     * into that list.
     */
    private int toastsSeen;
    /**
     * Whether the previous afterCommand already saw the last activity finishing, so the exit line
     * prints once per exit.
     */
    private boolean exitSeen;
    /**
     * One live instance for each service class name, kept for the whole run in creation order.
     */
    private final Map<String, android.app.Service> services = new LinkedHashMap<>();
    /**
     * Identity set: each Notification object is printed once, and tapNotification searches them
     * all, including ones printed long ago.
     */
    private final java.util.Set<android.app.Notification> notificationsSeen =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    @Test
    public void play() throws Exception {
        // Robolectric's log output goes to standard output, interleaved with the echoed commands.
        ShadowLog.stream = System.out;
        // The activity class comes from the property PlayMain sets, with MainActivity as the
        // default.
        Class<? extends Activity> first = Class.forName(
                System.getProperty("play.activity", "com.telritec.wordslide_battle.MainActivity"))
                .asSubclass(Activity.class);
        // setup() takes the activity through creation to resumed and visible.
        stack.push(Robolectric.buildActivity(first).setup());
        String script = System.getProperty("play.script");
        // An empty script property counts as no file.
        BufferedReader in = new BufferedReader(script == null || script.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(script));
        // Lines are read on a thread of their own: while none has come, frames run on at the real clock's pace.
        java.util.concurrent.BlockingQueue<String> lines = new java.util.concurrent.LinkedBlockingQueue<>();
        // A distinct String object, so the identity test below matches only this end-of-input
        // marker. A typed `quit` line is handled later, after it is echoed.
        String end = new String("quit");
        Thread reader = new Thread(() -> {
            try {
                // Reads until end of input. The marker is added after the loop, so it arrives even
                // after a read error.
                for (String read; (read = in.readLine()) != null; ) lines.add(read);
            } catch (java.io.IOException e) {
                System.out.println("! " + e);
            }
            lines.add(end);
        });
        // Daemon, so a readLine blocked on standard input cannot keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        for (String line; ; ) {
            while ((line = lines.poll()) == null) frames(1);
            if (line == end) break;
            line = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            // The only activity has finished, so it is destroyed and a fresh instance of the first
            // class is set up before the command runs.
            if (stack.size() == 1 && front().isFinishing()) { // the app was left: launch it again, as from its icon
                stack.pop().pause().stop().destroy();
                System.out.println("launched again: " + first.getName());
                stack.push(Robolectric.buildActivity(first).setup());
            }
            try {
                // Runtime exceptions, such as a command missing its numbers, are printed and the
                // session goes on. Checked exceptions leave play() and end the run as a failure.
                run(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            // One frame lets work posted by the command run before afterCommand looks at its
            // effects.
            frames(1);
            afterCommand();
        }
        while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
    }

    private Activity front() {
        // Only ever called with a non-empty stack.
        return stack.peek().get();
    }

    private boolean gdx() {
        // A libGDX activity gets taps, drags and back through GdxScreen rather than through
        // Android views.
        return front() instanceof AndroidApplication;
    }

    private void run(String line) throws Exception {
        // Splits on runs of whitespace. For example, `tap 12 Start` is a text tap, because its
        // third word is not a number.
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "tap":
                if (w.length == 3 && isNumber(w[1]) && isNumber(w[2])) {
                    // For a plain activity, the clickable view at the point is clicked. If there
                    // is none, a raw touch at that point goes to the topmost window.
                    if (gdx()) GdxScreen.tap(f(w[1]), f(w[2]));
                    else if (!tapAndroidPoint((int) f(w[1]), (int) f(w[2]))) touch(f(w[1]), f(w[2]), f(w[1]), f(w[2]));
                } else {
                    // Drops the word `tap`, so the text may hold inner spaces.
                    String text = line.substring(3).trim();
                    // The first method that finds a match ends the search. The GdxScreen text
                    // search is tried only on a libGDX activity.
                    if (!tapAndroidText(text) && !tapWebLink(text) && !tapNotification(text) && !(gdx() && GdxScreen.tapText(text)))
                        System.out.println("! no visible text: " + text);
                }
                break;
            case "drag":
                // Needs four numbers. With fewer, the array access throws, and the loop prints the
                // exception.
                if (gdx()) GdxScreen.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]));
                else touch(f(w[1]), f(w[2]), f(w[3]), f(w[4]));
                break;
            case "back":
                // A showing dialog takes back before the activity or game does.
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) d.onBackPressed();
                else if (gdx()) GdxScreen.back();
                else front().onBackPressed();
                break;
            case "type":
                // The first visible EditText, searched window by window from the top.
                android.widget.EditText field = findEditText(roots());
                if (field == null) System.out.println("! no text field");
                else field.setText(line.length() > 4 ? line.substring(5) : "");
                break;
            case "wait":
                // For example, `wait 0.5` gives 500 / 16 = 31.25, which truncates to 31 frames.
                frames((int) (Float.parseFloat(w[1]) * 1000 / FRAME_MS));
                break;
            case "print":
                print();
                break;
            default:
                System.out.println("! unknown command: " + w[0]);
        }
    }

    private static boolean isNumber(String s) {
        // Accepts an optional minus, digits and an optional fraction. Forms such as `.5` or `1e3`
        // count as text.
        return s.matches("-?[0-9]+(\\.[0-9]+)?");
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    /**
     * Runs frames on the main looper at the real clock's pace, so that the game's time, other threads (loaders,
     * sockets) and another instance's commands keep step.
     */
    private void frames(int n) throws InterruptedException {
        // Due times are measured from one start, so a slow frame is followed by shorter sleeps and
        // the run catches up.
        long start = System.currentTimeMillis();
        for (int i = 0; i < n; i++) {
            // Advances the looper's clock by one frame, running the tasks that fall due.
            ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
            // Sleeps until frame i+1 is due, but never under 2 ms. For example, if the idle took 5
            // ms, the sleep is about 11 ms.
            Thread.sleep(Math.max(2, start + (i + 1) * FRAME_MS - System.currentTimeMillis()));
            // Runs at frames 0, 30, 60 and so on, about twice a second, so activities, toasts and
            // pages started during a long wait are handled during that wait.
            if (i % 30 == 0) afterCommand();
        }
    }

    // Robolectric's WebView renders nothing: the harness fetches each page loaded, keeps its links
    // (text to href) and runs the page-load callbacks; tapping a link's text hands its href to the
    // WebView's client as a real WebView would.
    private static final Map<View, Map<String, String>> PAGES = new java.util.WeakHashMap<>();
    /**
     * The last URL fetched for each WebView, so a page is fetched once per load rather than on
     * every pass. All three maps have weak keys.
     */
    private static final Map<View, String> LOADED = new java.util.WeakHashMap<>();
    /**
     * The page's text with tags turned to spaces and whitespace collapsed, printed by dump.
     */
    private static final Map<View, String> TEXTS = new java.util.WeakHashMap<>();
    /**
     * Matches only anchors whose sole attribute is a double-quoted href and whose content holds no
     * tags.
     */
    private static final Pattern LINK = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>");

    /**
     * Walks the whole tree from v. Each WebView whose last loaded URL is new is fetched, its links
     * and text are recorded, and its client gets onPageStarted and then onPageFinished.
     */
    private void loadPages(View v) {
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            if (url != null && !url.equals(LOADED.get(v))) {
                LOADED.put(v, url);
                Map<String, String> links = new LinkedHashMap<>();
                String text = "";
                try (java.io.InputStream in = new URL(url).openStream()) {
                    text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                    // A link text seen twice keeps the later href, and &amp; in hrefs becomes &.
                    Matcher m = LINK.matcher(text);
                    while (m.find()) links.put(m.group(2), m.group(1).replace("&amp;", "&"));
                } catch (java.io.IOException e) {
                    System.out.println("! page " + url + ": " + e);
                }
                // After a failed fetch, the view still gets empty links and empty text, and the
                // callbacks still run.
                PAGES.put(v, links);
                TEXTS.put(v, text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                android.webkit.WebViewClient client = shadowOf((WebView) v).getWebViewClient();
                if (client != null) {
                    client.onPageStarted((WebView) v, url, null);
                    client.onPageFinished((WebView) v, url);
                }
            }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) loadPages(((ViewGroup) v).getChildAt(i));
    }

    /**
     * The link text must match exactly, case included, and only WebViews still attached to a
     * window count.
     */
    private boolean tapWebLink(String text) {
        for (Map.Entry<View, Map<String, String>> page : new ArrayList<>(PAGES.entrySet())) {
            String href = page.getValue().get(text);
            WebView web = (WebView) page.getKey();
            if (href == null || !web.isAttachedToWindow()) continue;
            // The client may take the link itself. Otherwise the WebView loads it, and the next
            // afterCommand fetches the new page.
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href)) web.loadUrl(href);
            return true;
        }
        return false;
    }

    /** A notification shown with this title or text: its tap sends its intent. */
    private boolean tapNotification(String text) {
        // Case-insensitive match on either the content text or the title.
        for (android.app.Notification n : notificationsSeen)
            if (text.equalsIgnoreCase(String.valueOf(shadowOf(n).getContentText()))
                    || text.equalsIgnoreCase(String.valueOf(shadowOf(n).getContentTitle()))) {
                try {
                    // Whatever the intent starts is picked up by the next afterCommand.
                    n.contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    System.out.println("! " + e);
                }
                return true;
            }
        return false;
    }

    /**
     * Prints new toasts and notifications, runs services and launches activities of this app that were started,
     * returns results.
     */
    private void afterCommand() {
        // Prints only when the last activity has just turned finishing, not on every call while it
        // stays so.
        if (stack.size() == 1 && front().isFinishing() && !exitSeen)
            System.out.println("finished activity: " + front().getClass().getName() + " (the app exited)");
        exitSeen = stack.size() == 1 && front().isFinishing();
        // Pages are fetched first, so a text tap in the same command can already find their links.
        for (View root : roots()) loadPages(root);
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Prints one line for each toast shown since the last call.
        for (; toastsSeen < toasts.size(); toastsSeen++)
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(manager).getAllNotifications())
            if (notificationsSeen.add(n))
                System.out.println("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
        Intent service;
        // Drains every started-service intent recorded by the application.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("started service: " + service);
            android.app.Service running = services.get(service.getComponent().getClassName());
            // The first start of a class creates the instance. Later starts reuse it.
            if (running == null) try { // created once, kept while the process runs
                running = Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), service).create().get();
                services.put(service.getComponent().getClassName(), running);
            } catch (ClassNotFoundException | ClassCastException e) {
                // A component that does not name a loadable Service class is printed but not run.
                continue;
            }
            // Uses flags 0 and the number of created services as the start id.
            running.onStartCommand(service, 0, services.size());
        }
        IntentForResult started;
        // Plain starts are recorded too, with a negative request code, which is why results below
        // are delivered only for codes of 0 or more.
        while ((started = shadowOf(front()).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            System.out.println("started activity: " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            // Everything above the bottom activity is destroyed along with its request. The bottom
            // activity is stopped if it is not already, then restarted and resumed.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) { // the app's icon (a notification's tap): its first activity comes to front
                while (stack.size() > 1) {
                    stack.pop().pause().stop().destroy();
                    requests.pop();
                }
                if (!stopped(front())) stack.peek().pause().stop();
                stack.peek().restart().resume();
                continue;
            }
            // Only an explicit intent naming a loadable Activity class is launched. Any other
            // intent, such as an implicit view intent, is only printed.
            Class<? extends Activity> cls = ownActivity(intent);
            if (cls != null) {
                requests.push(started);
                // The activity below is paused before the new one is set up, in the order Android
                // uses.
                ActivityController<? extends Activity> below = stack.peek().pause(); // the activity below is covered
                stack.push(Robolectric.buildActivity(cls, intent).setup());
                android.content.res.TypedArray theme = front().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
                // A floating or translucent new activity leaves the one below visible, so that one
                // stays paused rather than stopped.
                if (!front().getWindow().isFloating() && !theme.getBoolean(0, false)) below.stop(); // hidden: stopped
                theme.recycle();
            }
        }
        // May pop several activities in a row when each one finishes as it comes back.
        while (stack.size() > 1 && front().isFinishing()) {
            Activity done = front();
            ActivityController<? extends Activity> c = stack.pop();
            IntentForResult request = requests.pop();
            // The result is read before destroy tears the activity down.
            int code = shadowOf(done).getResultCode();
            Intent data = shadowOf(done).getResultIntent();
            c.pause().stop().destroy();
            System.out.println("finished activity: " + done.getClass().getName() + " result " + code);
            // The activity below is restarted, then given the result, then resumed, so
            // onActivityResult comes before onResume, as on Android.
            if (stopped(front())) stack.peek().restart(); // hidden, it starts again
            if (request.requestCode >= 0) shadowOf(front()).receiveResult(request.intent, code, data);
            stack.peek().resume(); // comes back: given the result, resumed
        }
    }

    private static boolean stopped(Activity activity) {
        // Asks the androidx lifecycle monitor for the activity's current stage.
        return androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity)
                == androidx.test.runner.lifecycle.Stage.STOPPED;
    }

    private static Class<? extends Activity> ownActivity(Intent intent) {
        if (intent.getComponent() == null) return null;
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    /**
     * Ordered from the topmost window down. For example, dialogs A then B shown over a popup give
     * [B decor, A decor, popup, activity decor].
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.getWindow() != null) roots.add(0, d.getWindow().getDecorView());
        roots.add(front().getWindow().getDecorView());
        return roots;
    }

    /** Clicks the topmost clickable view (or list item) at a screen point, in the topmost window that has one. */
    private boolean tapAndroidPoint(int x, int y) {
        // The first window, from the top, with a hit wins. With no hit anywhere, the caller sends
        // a raw touch instead.
        for (View root : roots()) {
            View v = at(root, x, y);
            if (v != null) return click(v);
        }
        return false;
    }

    private static View at(View v, int x, int y) {
        // Views that are not visible, GONE or INVISIBLE, hide their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Children are tried last to first, since later children draw over earlier ones. A child
        // can be hit even where its parent has no area.
        if (v instanceof ViewGroup) // children may lie outside a collapsed parent: look at them all
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = at(((ViewGroup) v).getChildAt(i), x, y);
                if (found != null) return found;
            }
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        // The test is half-open: a view at x 0 with width 100 takes points 0 to 99.
        boolean inside = x >= p[0] && y >= p[1] && x < p[0] + v.getWidth() && y < p[1] + v.getHeight();
        // A hit counts only on a clickable view or on any view inside an AdapterView.
        return inside && (v.isClickable() || inList(v)) ? v : null;
    }

    /** A view in a list row: a tap on it picks the row (a row's picture may overflow the row). */
    private static boolean inList(View v) {
        // True if any ancestor is an AdapterView, not only the direct parent.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent())
            if (p instanceof AdapterView) return true;
        return false;
    }

    private boolean tapAndroidText(String text) {
        // The first window with any matching view ends the search, and the tap is reported as
        // done.
        for (View root : roots()) {
            List<View> found = new ArrayList<>();
            find(root, text, found);
            if (found.isEmpty()) continue;
            View v = found.get(0); // a button before a title of the same text
            // Prefers the first clickable match, and otherwise takes the first match in tree
            // order.
            for (View candidate : found) if (candidate.isClickable()) { v = candidate; break; }
            // a tap on the text's centre: a label lying over a button taps the button
            int[] p = new int[2];
            v.getLocationOnScreen(p);
            View hit = at(root, p[0] + v.getWidth() / 2, p[1] + v.getHeight() / 2);
            // A clickable match is clicked itself. A label is replaced by the clickable view at
            // its centre, if there is one.
            return click(hit != null && !v.isClickable() ? hit : v);
        }
        return false;
    }

    private static boolean click(View v) {
        View target = v;
        // Climbs to the nearest clickable ancestor, stopping at a direct child of an AdapterView.
        while (!target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) target = (View) target.getParent();
        // A list row is picked through the list's item click with its position and id, not through
        // the row's own click.
        if (target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int pos = list.getPositionForView(target);
            list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
        } else {
            // If no clickable view was found up the tree, the topmost view reached is clicked
            // anyway.
            target.performClick();
        }
        return true;
    }

    private static android.widget.EditText findEditText(List<View> roots) {
        for (View root : roots) {
            List<View> all = new ArrayList<>();
            all.add(root);
            // Breadth-first, so a shallow field is found before a deeper one. Invisible views and
            // their subtrees are skipped.
            for (int i = 0; i < all.size(); i++) {
                View v = all.get(i);
                if (v.getVisibility() != View.VISIBLE) continue;
                if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
                if (v instanceof ViewGroup)
                    for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) all.add(((ViewGroup) v).getChildAt(j));
            }
        }
        return null;
    }

    private static void find(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        // The view's text is trimmed and compared ignoring case.
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, found);
    }

    private void touch(float x1, float y1, float x2, float y2) {
        // Always sent to the topmost window.
        View root = roots().get(0);
        long t = SystemClock.uptimeMillis();
        // DOWN at the start, MOVE to the end 50 ms later, and UP at the end at 100 ms, all with
        // one down time, so a tap is a move of zero length.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private void print() {
        System.out.println("== activity " + front().getClass().getName() + (front().isFinishing() ? " (finished)" : ""));
        if (gdx()) {
            Object game = ((AndroidApplication) front()).getApplicationListener();
            if (game instanceof Game && ((Game) game).getScreen() != null)
                System.out.println("== screen " + ((Game) game).getScreen().getClass().getName());
            for (String s : GdxScreen.describe()) System.out.println("  " + s);
        }
        List<View> roots = roots();
        // The activity is printed first, and each window above it, popup included, is headed "==
        // dialog".
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1) System.out.println("== dialog");
            dump(roots.get(i));
        }
        System.out.println("==");
    }

    private static void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) {
            // The query string is cut from the URL.
            System.out.println("  WebView " + shadowOf((WebView) v).getLastLoadedUrl().replaceAll("\\?.*", ""));
            System.out.println("    text \"" + TEXTS.get(v) + "\"");
            for (String link : PAGES.getOrDefault(v, new LinkedHashMap<>()).keySet())
                System.out.println("    link \"" + link + "\"");
        }
        android.graphics.drawable.Drawable image = v instanceof android.widget.ImageView ? ((android.widget.ImageView) v).getDrawable() : null;
        // The && binds first: a clicked view with any image, or any view whose image is a bitmap.
        if (v.hasOnClickListeners() && image != null || image instanceof android.graphics.drawable.BitmapDrawable) {
            // clickable images, and pictures (an avatar shows as its centre's colour)
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            android.graphics.Bitmap bitmap = image instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) image).getBitmap() : null;
            System.out.println("  ImageView " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "")
                    + (bitmap == null ? "" : String.format(" #%06x", bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff))
                    + (v.isSelected() ? " selected" : "") + " [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]");
        }
        if (v instanceof android.widget.EditText) {
            TextView field = (TextView) v;
            System.out.println("  EditText hint \"" + field.getHint() + "\"" + (field.getError() == null ? "" : " error \"" + field.getError() + "\""));
        }
        // Any TextView with text, buttons and non-empty EditTexts included, prints this line. A
        // non-empty EditText prints both its hint line and this one.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            System.out.println("  " + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText()
                    + "\" [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
}
