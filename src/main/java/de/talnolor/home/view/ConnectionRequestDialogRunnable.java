/*
 * Builds the connection request screen, hosted by the request view's settings fragment with its
 * history hidden, and shows it; ConnectionRequestStarter posts this to the UI thread.
 */
package de.talnolor.home.view;

import de.talnolor.ui.planner.actions.ConnectionRequestScreen;

/**
 * Runnable starting the Dialog to search for new connections
 */
class ConnectionRequestDialogRunnable implements Runnable {

    final ConnectionRequestStarter starter;

    ConnectionRequestDialogRunnable(ConnectionRequestStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        ConnectionRequestScreen connectionRequest = new ConnectionRequestScreen(starter.requestView.appManager);
        connectionRequest.setHostFragment(starter.requestView.settings);
        connectionRequest.setHistoryHidden();

        // This is assigned before showFragment() is called, so the view already holds the new
        // screen when it shows.
        starter.requestView.requestFragment = connectionRequest;

        starter.requestView.showFragment();
    }
}
