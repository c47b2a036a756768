package de.talnolor.navigation.manager;

/**
 * Tells one callback about ABORTED; the manager posts one per listener.
 */
class FinishNotifier implements Runnable {
    final NavigationManager manager;
    final NavigationCallback listener;

    FinishNotifier(NavigationManager manager, NavigationCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onNavigationStatusChanged(NavigationEvent.ABORTED);
    }
}
