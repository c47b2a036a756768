/*
 * Runs on the worker thread that LocationFetchTask.startLocating starts. If the service already
 * holds a position, it is reverse-geocoded and delivered to the search provider. Otherwise a
 * filtered request is started with the task as listener; its onLocation then runs this task again.
 */
package de.talnolor.location;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.framework.RouteHelper;

class CurrentPositionTask implements Runnable {
	final LocationFetchTask owner;
	
	CurrentPositionTask(LocationFetchTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Location2 location;
		
		// the request location
		Location2 requestLocation = new Location2();
		// let the request location be the current position
		requestLocation.setName(owner.appContext.getContext().getString(R.string.haf_current_position));
		requestLocation.setTypeIndex(98);
		
		GpsPosition gps = owner.locationService.getLocation();
		if(gps != null) { // a location is already known
			int latitudeE6 = gps.getLatitude();
			int longitudeE6 = gps.getLongitude();

			String address = RouteHelper.reverseGeocode(owner.appContext, latitudeE6, longitudeE6);

			// The id packs the address and the raw E6 coordinates. For example, latitude 52520000
			// and longitude 13405000 give "A=2@O=<address>@X=13405000@Y=52520000", with X as
			// longitude.
			location = new Location2(address, "A=2@O=" + address + "@X=" + longitudeE6 + "@Y=" + latitudeE6);
			location.setXCoord(longitudeE6);
			location.setYCoord(latitudeE6);
			location.setTypeIndex(2);
			location.setArea(requestLocation.getAreaName(), -1, -1);
			location.setSelectable(true);
			location.setHidden(true);

			// Checked under the owner's lock, so once stopLocating has set cancelled, no result is
			// delivered.
			synchronized(owner) {
				if (!owner.cancelled) {
					owner.searchProvider.onResult(location, owner.requestId);
				}
			}
		} else {
			synchronized(owner) {
				if(!owner.cancelled) {
					owner.locationService.requestLocationFiltered(true, owner.timeoutMillis, owner);
				}
			}
		}
	}
}
