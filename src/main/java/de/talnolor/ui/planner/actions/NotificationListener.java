/*
 * Reacts to the outcome of a notification task for the details fragment. An error message is shown
 * as a short toast through runOnUiThread, and finishing reloads the details.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.notification.task.TaskListener;

class NotificationListener implements TaskListener {
    final ConnectionDetailsFragment screen;

    NotificationListener(ConnectionDetailsFragment fragment) {
        screen = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(final String errorMessage) {
        screen.talnolorContext.getActivity().runOnUiThread(
                new ToastRunnable(this, errorMessage));
    }

    @Override
    public void onFinish() {
        screen.reloadDetails();
    }


}
