/*
 * Runnable that asks requestHandlerImpl to update its text and does nothing when the planner has
 * none.
 */
package de.talnolor.ui.planner.actions;

class TargetInputRefresher implements Runnable {

    final ConnectionRequestScreen planner;

    TargetInputRefresher(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void run() {
        if (planner.requestHandlerImpl != null) {
            planner.requestHandlerImpl.updateText();
        }
    }
}
