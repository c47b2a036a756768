/*
 * Runs on the main looper for DelayedCallback, calling its target with the task's delayMs.
 */
package de.talnolor.framework;

class MainThreadPoster implements Runnable {
    final DelayedCallback task;

    MainThreadPoster(DelayedCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.target.onSelected(task.delayMs);
    }
}
