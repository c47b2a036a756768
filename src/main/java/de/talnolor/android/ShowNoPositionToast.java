/*
 * Shows a long haf_interapp_map_no_position toast; posted when a map link lacks X/Y and the
 * current position resolves to null.
 */
package de.talnolor.android;

import android.widget.Toast;

import de.talnolor.app.AppContextProvider;

final class ShowNoPositionToast implements Runnable {

    final AppContextProvider app;

    ShowNoPositionToast(AppContextProvider app) {
        this.app = app;
    }

    @Override
    public void run() {
        Toast.makeText(app.getTalnolorApp(), de.talnolor.android.R.string.haf_interapp_map_no_position, Toast.LENGTH_LONG).show();
    }

}
