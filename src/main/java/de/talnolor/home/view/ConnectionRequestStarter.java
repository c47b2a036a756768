package de.talnolor.home.view;

/**
 * Runnable starting the request screen on the UI thread
 */
class ConnectionRequestStarter implements Runnable {

    final HomeModuleConnectionRequestView requestView;

    ConnectionRequestStarter(HomeModuleConnectionRequestView requestView) {
        this.requestView = requestView;
    }

    @Override
    public void run() {
        // May run on any thread; the screen is built on the UI thread.
        requestView.appManager.getTalnolorApp().runOnUiThread(new ConnectionRequestDialogRunnable(this));
    }
}
