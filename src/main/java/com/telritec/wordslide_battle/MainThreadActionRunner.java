/*
 * Adapts a MainThreadAction to Runnable; run simply calls the action's execute.
 */
package com.telritec.wordslide_battle;

class MainThreadActionRunner implements Runnable {
    final MainThreadAction task;

    MainThreadActionRunner(MainThreadAction t) {
        task = t;
    }

    @Override
    public void run() {
        task.execute();
    }
}
