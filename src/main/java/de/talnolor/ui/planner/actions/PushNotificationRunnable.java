/*
 * Moves from the connection details to the push message center. It first calls showScreen with the
 * fragment as both screen and source, then puts a newly created message center on the stack.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.ui.notification.push.PushCenterFactory;

class PushNotificationRunnable implements Runnable {

    final ConnectionDetailsFragment dialogs;

    PushNotificationRunnable(ConnectionDetailsFragment controller) {
        this.dialogs = controller;
    }


    @Override
    public void run() {
        dialogs.talnolorContext.getController().showScreen(dialogs,
                dialogs,
                null,
                9);

        // Runs after the showScreen call above and passes the string "push" and code 12 along with
        // the new screen.
        dialogs.talnolorContext.getController().showScreenOnStack(PushCenterFactory.createMessageCenter(dialogs.talnolorContext,
                null),
                null, "push", 12);
    }
}
