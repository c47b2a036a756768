/*
 * Opens a new ConnectionOverviewScreen for the same parent and subscription in place of the
 * current one.
 */
package de.talnolor.ui.planner.actions;

class ReopenRunnable implements Runnable {
    final ConnectionOverviewScreen screen;

    ReopenRunnable(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // The new screen gets the old screen's parent as its parent, and its request is taken from
        // the subscription's route after it is shown.
        ConnectionOverviewScreen msw = new ConnectionOverviewScreen(this.screen.talnolorContext, this.screen.parentScreen, this.screen.subscription);
        this.screen.talnolorContext.getTalnolorApp().showScreen(msw, this.screen.parentScreen, 7);
        msw.setRequest(this.screen.subscription.getRoute());
    }
}
