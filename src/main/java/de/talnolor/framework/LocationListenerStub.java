/*
 * Implements every LocationListener callback as an empty method, so a location request can be
 * started with no reaction to its results; the owner is stored but never read.
 */
package de.talnolor.framework;

import de.talnolor.location.GpsPosition;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationListener;

class LocationListenerStub implements LocationListener {
    final LocationTracker owner;
	LocationListenerStub(LocationTracker owner) {
        this.owner = owner;
    }
	@Override
    public void onError(LocationEvent event) {
	}
	
	@Override
	public void onTimeout() {
	}
	
	@Override
	public void onLocation(GpsPosition location) {
	}
	
	@Override
	public void onStop() {
	}
}
