/*
 * Holds one callback and one event so that delivery can be posted and run later; run hands the
 * event over and ignores the returned flag.
 */
package de.talnolor.navigation.manager;

/**
 * Tells one callback about an event a checker forwarded.
 */
class EventNotifier implements Runnable {
    final NavigationManager manager;
    final NavigationCallback listener;
    final NavigationEvent event;

    EventNotifier(NavigationManager manager, NavigationCallback listener, NavigationEvent event) {
        this.manager = manager;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        listener.onNavigationStatusChanged(event);
    }
}
