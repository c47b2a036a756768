/*
 * Tells one navigation callback that navigation stopped; stopNavigation posts one of these per
 * registered callback.
 */
package de.talnolor.navigation.manager;

class StopNotifier implements Runnable {
    final NavigationManager manager;
    final NavigationCallback listener;

    StopNotifier(NavigationManager manager, NavigationCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onNavigationStatusChanged(NavigationEvent.NAVIGATION_STOPPED);
    }
}
