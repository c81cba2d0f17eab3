// Stand-in for libGDX (com.badlogic.gdx.utils.Timer): tasks run after a delay; the application's frame loop runs
// the due ones between frames, on the game thread.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class Timer {
    public abstract static class Task implements Runnable {
        long dueMillis;
    }

    /** the Timer that the static methods use */
    public static final Timer b = new Timer();

    private final ArrayList<Task> tasks = new ArrayList<>();

    /** schedule: runs the task once, delaySeconds from now */
    public static void schedule(Task task, float delaySeconds) {
        synchronized (b) {
            task.dueMillis = TimeUtils.b() + (long) (delaySeconds * 1000);
            b.tasks.remove(task);
            b.tasks.add(task);
        }
    }

    /** clear: cancels all tasks */
    public void b() {
        synchronized (this) {
            tasks.clear();
        }
    }

    /** Runs the tasks that are due, in the order they fall due. */
    public void update() {
        while (true) {
            Task next = null;
            synchronized (this) {
                long now = TimeUtils.b();
                for (Task task : tasks)
                    if (task.dueMillis <= now && (next == null || task.dueMillis < next.dueMillis)) next = task;
                if (next == null) return;
                tasks.remove(next);
            }
            next.run();
        }
    }
}
