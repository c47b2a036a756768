/*
 * Opens a MessagesFragment for one message on top of the controller's parent fragment. The
 * controller's context and parent are read when the task runs.
 */
package de.talnolor.ui.notification.push;

class MessageRequestTask implements Runnable {
    final NotificationBaseFragment controller;

    final String message;

    MessageRequestTask(NotificationBaseFragment controller, String message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void run() {
        MessagesFragment messages = new MessagesFragment(controller.talnolorContext, controller.parentFragment, message);
        // Uses the "push" tag with 7 and false, the same arguments the subscription tasks in this
        // package pass.
        controller.talnolorContext.getTalnolorApp().showScreen(messages, controller.parentFragment, "push", 7, false);
    }
}
