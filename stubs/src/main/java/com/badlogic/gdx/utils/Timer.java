// Stand-in for libGDX (com.badlogic.gdx.utils.Timer): tasks run after a delay; the application's frame loop runs
// the due ones between frames, on the game thread.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class Timer {
    public abstract static class Task implements Runnable {
        long dueMillis;
    }

    /** the Timer that the static methods use */
    public static final Timer instance = new Timer();

    private final ArrayList<Task> tasks = new ArrayList<>();

    /** Runs the task once, delaySeconds from now */
    public static void schedule(Task task, float delaySeconds) {
        synchronized (instance) {
            task.dueMillis = TimeUtils.millis() + (long) (delaySeconds * 1000);
            instance.tasks.remove(task);
            instance.tasks.add(task);
        }
    }

    /** Cancels all tasks */
    public void clear() {
        synchronized (this) {
            tasks.clear();
        }
    }

    /** Runs the tasks that are due, in the order they fall due. */
    public void update() {
        while (true) {
            Task next = null;
            synchronized (this) {
                long now = TimeUtils.millis();
                for (Task task : tasks)
                    if (task.dueMillis <= now && (next == null || task.dueMillis < next.dueMillis)) next = task;
                if (next == null) return;
                tasks.remove(next);
            }
            next.run();
        }
    }
}
