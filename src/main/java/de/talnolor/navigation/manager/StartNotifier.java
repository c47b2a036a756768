package de.talnolor.navigation.manager;

/**
 * Tells one callback about NAVIGATION_STARTED; the manager posts one per listener.
 */
class StartNotifier implements Runnable {
    final NavigationManager manager;
    final NavigationCallback listener;

    StartNotifier(NavigationManager manager, NavigationCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onNavigationStatusChanged(NavigationEvent.NAVIGATION_STARTED);
    }
}
