/*
 * Runnable that asks requestHandler to update its text and does nothing when the planner has no
 * requestHandler.
 */
package de.talnolor.ui.planner.actions;

class StartInputRefresher implements Runnable {

    final ConnectionRequestScreen planner;

    StartInputRefresher(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void run() {
        if (planner.requestHandler != null) {
            planner.requestHandler.updateText();
        }
    }
}
