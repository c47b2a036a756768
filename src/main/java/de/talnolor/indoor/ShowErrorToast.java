/*
 * Shows a short toast with the full error text that ErrorMessages builds for a service result;
 * RouteSearchListener posts it to the UI thread. The context comes from the controller's provider
 * at run time, so a provider replaced through getInstance is the one used.
 */
package de.talnolor.indoor;

import android.widget.Toast;

import de.talnolor.data.request.ServiceResult;
import de.talnolor.utils.ErrorMessages;

class ShowErrorToast implements Runnable {

    final RouteSearchListener adapter;
    final ServiceResult error;

    ShowErrorToast(RouteSearchListener adapter, ServiceResult error) {
        this.adapter = adapter;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(this.adapter.controller.contextProvider.getContext(),
                       ErrorMessages.getFullErrorText(this.adapter.controller.contextProvider.getContext(), this.error),
                       Toast.LENGTH_SHORT)
            .show();
    }
}
