/*
 * Opens the connection overview for the given data on top of the controller's parent fragment,
 * then passes it the journey request.
 */
package de.talnolor.ui.notification.push;

class SendRouteTask implements Runnable {
    final NotificationBaseFragment controller;

    final de.talnolor.data.ConnectionInfo data;

    final de.talnolor.data.request2.JourneyRequest route;

    SendRouteTask(NotificationBaseFragment controller, de.talnolor.data.ConnectionInfo data, de.talnolor.data.request2.JourneyRequest route) {
        this.controller = controller;
        this.data = data;
        this.route = route;
    }

    @Override
    public void run() {
        de.talnolor.ui.planner.actions.ConnectionOverviewScreen overview = new de.talnolor.ui.planner.actions.ConnectionOverviewScreen(controller.talnolorContext, controller.parentFragment, data);
        controller.talnolorContext.getTalnolorApp().showScreen(overview, controller.parentFragment, 7);
        // The request is set only after showScreen has been called with the new overview.
        overview.setRequest(route);
    }
}
