/*
 * Tells each state listener that navigation could not start, using the state list as it is when
 * the runnable runs.
 */
package de.talnolor.navigation.manager;

class NotStartedNotifier implements Runnable {
    final NavigationManager manager;

    NotStartedNotifier(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (NavigationEventListener l : manager.stateListeners) {
            l.onNavigationError(NavigationTarget.NOT_STARTED, null);
        }
    }
}
