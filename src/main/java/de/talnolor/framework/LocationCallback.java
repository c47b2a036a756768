/*
 * Receives the outcome of one position request and turns it into a result or a dialog. A fix
 * becomes a hidden, selectable type-2 Location2 named by RouteHelper.reverseGeocode, and is handed
 * to the RequestCallback with the request id. The first timeout retries with a 20000 ms wait, the
 * next one shows an info dialog, and an error offers the location settings. onLocation and
 * onTimeout act only while the shared static RouteHelper.progressDialog is non-null. The public
 * cancelled and finished flags are shared with LocationCancelListener, which sets both when the
 * user cancels.
 */
package de.talnolor.framework;

import android.util.Log;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.location.GpsPosition;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationListener;
import de.talnolor.location.LocationService;
import de.talnolor.search.callback.RequestCallback;

public class LocationCallback implements LocationListener {

    AppContextProvider app;
    private Location2 startPoint;
    private RequestCallback callback;
    private int requestId;
    private LocationService locationService;
    /**
     * Also marks that the timeout retry has happened: onTimeout sets it before the 20000 ms retry,
     * and on the next timeout finds it set and shows the info dialog instead.
     */
    public boolean cancelled = false;
    /**
     * Set by onLocation, onTimeout, onError and LocationCancelListener; onStop re-requests a
     * position only while it is false.
     */
    public boolean finished = false;

    BaseDialogFragment parentPage;
    String targetName;

    public LocationCallback(AppContextProvider c, Location2 loc, RequestCallback callback,
                            int requestId, BaseDialogFragment parentPage, String targetName) {
        this.app = c;
        this.startPoint = loc;
        this.callback = callback;
        this.requestId = requestId;

        this.locationService = HeadingSourceFactory.getLocationService(c.getContext());
        this.parentPage = parentPage;
        this.targetName = targetName;
    }

    @Override
    public void onLocation(GpsPosition position) {
        finished = true;
        if (RouteHelper.progressDialog != null) {
            int yCoord = position.getLatitude();
            int xCoord = position.getLongitude();
            String name = RouteHelper.reverseGeocode(this.app, yCoord, xCoord);
            // Coordinates are integer microdegrees, since reverseGeocode divides them by 1E6; e.g.
            // name N, x 13405000 and y 52520000 give the key A=2@O=N@X=13405000@Y=52520000.
            Location2 loc = new Location2(name, "A=2@O=" + name + "@X=" + xCoord + "@Y=" + yCoord);
            loc.setXCoord(xCoord);
            loc.setYCoord(yCoord);
            loc.setTypeIndex(2);
            loc.setSelectable(true);
            loc.setHidden(true);
            loc.setArea(this.startPoint.getAreaName(), -1, -1);

            RouteHelper.progressDialog.dismiss();
            callback.onResult(loc, requestId);
        }
        // Runs even when no progress dialog exists and the fix is dropped, so updates stop either
        // way.
        locationService.stopUpdates();
    }

    @Override
    public void onTimeout() {
        finished = true;
        if (RouteHelper.progressDialog != null) {
            if (cancelled) {
                RouteHelper.progressDialog.dismiss();
                InfoDialog info = new InfoDialog(
                        app,
                        Localization.getString("LOCATING_UNKNOWN"),
                        Localization.getString("GPS_NOT_POSSIBLE"),
                        new LocationMenuListener(this),
                        0);

                this.app.getTalnolorApp().showDialog(info);
            } else {
                cancelled = true;
                locationService.requestLocation(
                        20000L, this);
            }
        }
    }

    @Override
    public void onStop() {
        if (!finished) {
            locationService.requestLocation(
                    10000L, this);
        }
    }

    @Override
    public void onError(LocationEvent event) {
        finished = true;
        if (LocationEvent.ERR_NO_SERVICE != event) {
            locationService.stopUpdates();
        }
        Log.e("Tools", "Fehler: Keine Ortung moeglich!");
        RouteHelper.progressDialog.dismiss();
        ConfirmDialog dialog = new ConfirmDialog(
                app, new LocationSettingsListener(this),
                Localization.getString("LOCATING_UNKNOWN"),
                Localization.getString("GPS_EINST_SET"),
                0,
                Localization.getString("CMD_YES"),
                Localization.getString("CMD_NO"));

        app.getTalnolorApp().showDialog(dialog);
    }

}
