package play;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs an activity under Robolectric and plays commands on it (see PlaySession).
 * Arguments: [activity class] [command file]; without a file the commands come from standard input.
 */
public final class PlayMain {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("play.activity", args[0]);
        if (args.length > 1) System.setProperty("play.script", args[1]);
        Result r = JUnitCore.runClasses(PlaySession.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // Robolectric leaves a non-daemon main thread running: exit explicitly.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
