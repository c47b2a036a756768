/*
 * Receives location-service callbacks for its owning CurrentPositionLocator and drives the retry
 * policy. A position is converted, delivered and ends the updates. A first timeout re-requests for
 * 20 s, and a second one reports a timeout to the owner. A stop that comes before any result
 * restarts a 10 s request. A first no-service error schedules one delayed retry through
 * LocationRetryRunnable. The timeoutRetried flag is shared by the timeout and error paths, so
 * together they allow one retry.
 */
package de.talnolor.utils;

import de.talnolor.data.Location2;
import de.talnolor.location.GpsPosition;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationListener;

class LocationRequestListener implements LocationListener {
    final CurrentPositionLocator owner;
    /**
     * Set by the first timeout or first no-service error. After that, the next such event is
     * final.
     */
    private boolean timeoutRetried;
    /**
     * Once set, onStop no longer restarts the request.
     */
    private boolean resultReceived;

    LocationRequestListener(CurrentPositionLocator owner) {
        this.owner = owner;
        timeoutRetried = false;
        resultReceived = false;
    }

    @Override
    public void onLocation(GpsPosition position) {
        resultReceived = true;
        Location2 loc = owner.toLocation(owner.activity, position);
        owner.dismissProgressDialog();
        owner.deliverLocation(loc);
        owner.locationService.stopUpdates();
    }

    @Override
    public void onTimeout() {
        // A cancelled request ignores timeouts without stopping updates or closing the dialog.
        if (owner.cancelled) {
            return;
        }
        if (timeoutRetried) {
            resultReceived = true;
            owner.locationService.stopUpdates();
            owner.dismissProgressDialog();
            owner.onTimeout();
        } else {
            timeoutRetried = true;
            owner.locationService.requestLocation(20000, this);
        }
    }

    @Override
    public void onStop() {
        if (owner.cancelled || resultReceived) {
            return;
        }
        owner.locationService.requestLocation(10000, this);
    }

    @Override
    public void onError(LocationEvent reason) {
        if (!timeoutRetried && reason == LocationEvent.ERR_NO_SERVICE) {
            // No service available yet: retry once after a short delay.
            timeoutRetried = true;
            new Thread(new LocationRetryRunnable(this)).start();
        } else {
            resultReceived = true;
            owner.dismissProgressDialog();
            // Updates are stopped unless the request is cancelled or the service was missing; the
            // owner gets the generic error either way.
            if (!owner.cancelled && reason != LocationEvent.ERR_NO_SERVICE) {
                owner.locationService.stopUpdates();
            }
            owner.onGenericError();
        }
    }
}
