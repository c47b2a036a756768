/*
 * Reports the manager's current and maximum progress to one callback; both values are read when
 * the runnable runs, not when it is posted.
 */
package de.talnolor.navigation.manager;

class ProgressNotifier implements Runnable {
    final NavigationManager manager;
    final NavigationCallback listener;

    ProgressNotifier(NavigationManager manager, NavigationCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onConnectionIndexChanged(manager.getProgress(), manager.getMaxProgress());
    }
}
