/*
 * Opens ConnectionDetailsFragment for one connection together with the list it belongs to, on top
 * of the controller's parent fragment.
 */
package de.talnolor.ui.notification.push;

class SendConnectionTask implements Runnable {
    final NotificationBaseFragment controller;

    final de.talnolor.data.Connection connection;

    final de.talnolor.data.ConnectionList connections;

    SendConnectionTask(NotificationBaseFragment controller, de.talnolor.data.Connection connection, de.talnolor.data.ConnectionList connections) {
        this.controller = controller;
        this.connection = connection;
        this.connections = connections;
    }

    @Override
    public void run() {
        // Opens the details of the connection within its list; the last argument is passed as null.
        de.talnolor.ui.planner.actions.ConnectionDetailsFragment details = new de.talnolor.ui.planner.actions.ConnectionDetailsFragment(controller.talnolorContext, controller.parentFragment, connection, connections, null);
        // Unlike the push subscription tasks, this uses the three-argument showScreen without the
        // "push" tag.
        controller.talnolorContext.getTalnolorApp().showScreen(details, controller.parentFragment, 7);
    }
}
