/*
 * Starts a current-position lookup, holding the request parameters that LocationCallback,
 * LocationCancelListener and LocationRequestListener need. Without location permission, run only
 * asks for it. Otherwise it builds a LocationCallback, replaces the shared
 * RouteHelper.progressDialog with a new cancelable, indeterminate dialog whose cancel goes to
 * LocationCancelListener, and requests a fix with a 10000 ms timeout.
 */
package de.talnolor.framework;

import android.app.ProgressDialog;

import de.talnolor.app.AppContextProvider;
import de.talnolor.app.permission.LocationPermissions;
import de.talnolor.app.permission.LocationRationale;
import de.talnolor.app.permission.PermissionRequester;
import de.talnolor.data.Location2;
import de.talnolor.location.LocationService;
import de.talnolor.search.callback.RequestCallback;

final class LocationRequestTask implements Runnable {

    /**
     * Package-private so the listener classes can read these fields directly.
     */
    final AppContextProvider app;
    final LocationService locationService;
    final Location2 startLocation;
    final RequestCallback callback;
    final int requestId;
    final BaseDialogFragment parentPage;
    final String targetName;

    LocationRequestTask(AppContextProvider app, LocationService ls, Location2 myLocation, RequestCallback stationRequestListener, int requestId, BaseDialogFragment parent, String toFrom) {
        this.app = app;
        this.locationService = ls;
        this.startLocation = myLocation;
        this.callback = stationRequestListener;
        this.requestId = requestId;
        this.parentPage = parent;
        this.targetName = toFrom;
    }

    @Override
    public void run() {
        LocationPermissions lp = new LocationPermissions(app.getContext());

        // Without permission only the permission request is made. On grant the listener starts
        // the location service and runs this task again, which then shows the dialog and requests
        // a position.
        if(!lp.isGranted()) {
            PermissionRequester pr = new PermissionRequester(app.getTalnolorApp(), app.getTalnolorApp(), lp, new LocationRationale(app.getContext()), new LocationRequestListener(this));
            pr.checkPermissions();


        } else {
            LocationCallback lc = new LocationCallback(app, startLocation, callback, requestId, parentPage, targetName);
            // The dialog is created and shown before requestLocation because LocationCallback only
            // delivers a fix or retries after a timeout while RouteHelper.progressDialog is
            // non-null; the new dialog takes the place of any earlier one in the static field.
            RouteHelper.progressDialog = new ProgressDialog(app.getContext(),0);

            RouteHelper.progressDialog.setTitle(Localization
                    .getString("GPS_POS"));

            RouteHelper.progressDialog.setMessage(Localization
                    .getString("GPS_PROC"));
            // Cancelable, so the user can end the request through LocationCancelListener.
            RouteHelper.progressDialog.setCancelable(true);
            RouteHelper.progressDialog
                    .setOnCancelListener(new LocationCancelListener(this, lc));
            RouteHelper.progressDialog.setIndeterminate(true);
            RouteHelper.progressDialog.show();

            locationService.requestLocation(10000L,
                    lc);
        }

    }
}
