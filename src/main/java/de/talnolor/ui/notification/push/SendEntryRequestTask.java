package de.talnolor.ui.notification.push;

class SendEntryRequestTask implements Runnable {
    final NotificationBaseFragment controller;

    final de.talnolor.data.ConnectionInfo data;

    SendEntryRequestTask(NotificationBaseFragment controller, de.talnolor.data.ConnectionInfo data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public void run() {
        // data must not be null, because getTrip is called on it before the screen exists.
        de.talnolor.ui.screens.JourneyDetailsScreen screen = new de.talnolor.ui.screens.JourneyDetailsScreen(controller.talnolorContext, controller.parentFragment, data.getTrip(), null);
        controller.talnolorContext.getTalnolorApp().showScreen(screen, controller.parentFragment, 7);
    }
}
