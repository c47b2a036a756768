/*
 * Shows a short haf_push_load_failed toast; InterAppLinkParser.onLoadFailed runs it on the UI
 * thread when a connection load returns null.
 */
package de.talnolor.android;

import android.widget.Toast;

import de.talnolor.app.AppContextProvider;

final class ShowLoadFailedToast implements Runnable {

    final AppContextProvider app;

    ShowLoadFailedToast(AppContextProvider app) {
        this.app = app;
    }

    @Override
    public void run() {
        Toast.makeText(app.getContext(), R.string.haf_push_load_failed, Toast.LENGTH_SHORT).show();
    }

}
