/*
 * Tells the current load listener, if there is one, that loading has finished.
 */
package de.talnolor.navigation.manager;

class LoadedNotifier implements Runnable {
    final NavigationManager manager;

    LoadedNotifier(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.loadListener != null) {
            manager.loadListener.onLoaded();
        }
    }
}
