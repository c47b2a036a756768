package de.talnolor.navigation.manager;

/**
 * Tells one callback about NAVIGATION_PAUSED; the manager posts one per listener.
 */
class PauseNotifier implements Runnable {
    final NavigationManager manager;
    final NavigationCallback listener;

    PauseNotifier(NavigationManager manager, NavigationCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onNavigationStatusChanged(NavigationEvent.NAVIGATION_PAUSED);
    }
}
