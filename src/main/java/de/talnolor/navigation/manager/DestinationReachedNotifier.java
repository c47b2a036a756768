/*
 * Tells every navigation callback that the destination was reached. Then, if asked to, it stops
 * navigation, which clears the stored connection and the journey.
 */
package de.talnolor.navigation.manager;

class DestinationReachedNotifier implements Runnable {
    final NavigationManager manager;
    final boolean stopAfter;

    DestinationReachedNotifier(NavigationManager manager, boolean stopAfter) {
        this.manager = manager;
        this.stopAfter = stopAfter;
    }

    @Override
    public void run() {
        synchronized (manager.listeners) {
            for (NavigationCallback l : manager.listeners) {
                l.onNavigationStatusChanged(NavigationEvent.DESTINATION_REACHED);
            }
        }

        if (stopAfter) {
            manager.stopNavigation(true);
        }
    }
}
