/*
 * Shows a long haf_interapp_map_no_map toast; posted when a map link arrives but no "mobilitymap"
 * stack name is configured.
 */
package de.talnolor.android;

import android.widget.Toast;

import de.talnolor.app.AppContextProvider;

final class ShowNoMapToast implements Runnable {

    final AppContextProvider app;

    ShowNoMapToast(AppContextProvider app) {
        this.app = app;
    }

    @Override
    public void run() {
        Toast.makeText(app.getTalnolorApp(), de.talnolor.android.R.string.haf_interapp_map_no_map, Toast.LENGTH_LONG).show();
    }

}
