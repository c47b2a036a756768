package de.talnolor.ui.notification.push;

class SendConnectionTask implements Runnable {
    final NotificationBaseFragment controller;

    final de.talnolor.data.Connection start;

    final de.talnolor.data.ConnectionList end;

    SendConnectionTask(NotificationBaseFragment controller, de.talnolor.data.Connection start, de.talnolor.data.ConnectionList end) {
        this.controller = controller;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        // Opens the details of start within the list end; the last argument is passed as null.
        de.talnolor.ui.planner.actions.ConnectionDetailsFragment details = new de.talnolor.ui.planner.actions.ConnectionDetailsFragment(controller.talnolorContext, controller.parentFragment, start, end, null);
        controller.talnolorContext.getTalnolorApp().showScreen(details, controller.parentFragment, 7);
    }
}
