/*
 * Tells each state listener that a pause failed, using the state list as it is when the runnable
 * runs.
 */
package de.talnolor.navigation.manager;

class NotPausedNotifier implements Runnable {
    final NavigationManager manager;

    NotPausedNotifier(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (NavigationEventListener l : manager.stateListeners) {
            l.onNavigationError(NavigationTarget.NOT_PAUSED, null);
        }
    }
}
