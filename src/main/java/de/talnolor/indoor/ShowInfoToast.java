/*
 * Shows a short toast with the message ErrorMessages gives for a network exception;
 * RouteSearchListener posts it to the UI thread. The context is read from the controller's current
 * provider at run time, so a provider replaced through getInstance is the one used.
 */
package de.talnolor.indoor;

import android.widget.Toast;

import de.talnolor.app.NetworkException;
import de.talnolor.utils.ErrorMessages;

class ShowInfoToast implements Runnable {

    final RouteSearchListener adapter;
    final NetworkException info;

    ShowInfoToast(RouteSearchListener adapter, NetworkException info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void run() {
        Toast.makeText(this.adapter.controller.contextProvider.getContext(),
                       ErrorMessages.getErrorMessage(this.adapter.controller.contextProvider.getContext(), this.info),
                       Toast.LENGTH_SHORT)
            .show();
    }
}
