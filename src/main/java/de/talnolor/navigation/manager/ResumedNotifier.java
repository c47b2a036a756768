/*
 * Tells every navigation callback that navigation resumed; a single instance covers all callbacks.
 */
package de.talnolor.navigation.manager;

class ResumedNotifier implements Runnable {
    final NavigationManager manager;

    ResumedNotifier(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (NavigationCallback l : manager.listeners) {
            l.onNavigationStatusChanged(NavigationEvent.NAVIGATION_RESUMED);
        }
    }
}
