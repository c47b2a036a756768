/*
 * Shows a search error message through the app's message display; ControllerListener.showMessage
 * runs it through runOnUiThread.
 */
package de.talnolor.ui.groupplanner;

class ShowMessageRunnable implements Runnable {
    final ControllerListener listener;
    final String message;

    ShowMessageRunnable(ControllerListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        listener.controller.host.getTalnolorApp().showMessage(message, false);
    }
}
