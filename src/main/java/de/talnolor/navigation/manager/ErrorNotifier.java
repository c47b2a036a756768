/*
 * Hands a load error message to the current load listener; does nothing when there is no listener.
 */
package de.talnolor.navigation.manager;

class ErrorNotifier implements Runnable {
    final NavigationManager manager;
    final String message;

    ErrorNotifier(NavigationManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        if (manager.loadListener != null) {
            manager.loadListener.onError(message);
        }
    }
}
