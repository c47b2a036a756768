/*
 * Tells each state listener that a resume failed, using the state list as it is when the runnable
 * runs.
 */
package de.talnolor.navigation.manager;

class NotResumedNotifier implements Runnable {
    final NavigationManager manager;

    NotResumedNotifier(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (NavigationEventListener l : manager.stateListeners) {
            l.onNavigationError(NavigationTarget.NOT_RESUMED, null);
        }
    }
}
