/*
 * Relays location events to the AR activity: each position fix passes its location to
 * updateLocation, and errors, stops and timeouts all end in showGpsError.
 */
package de.talnolor.ar;

import de.talnolor.location.LocationEvent;
import de.talnolor.location.GpsPosition;

/**
 * This class forwards location updates and location problems to the AR.
 */
class ArCallbackAdapter implements de.talnolor.location.LocationListener
{
	final ARActivity activity;

	ArCallbackAdapter(ARActivity activity)
	{
		this.activity = activity;
	}

	public void onError(LocationEvent event)
	{
		activity.showGpsError();
	}

	public void onStop()
	{
		activity.showGpsError();
	}

	public void onLocation(GpsPosition newPosition)
	{
        activity.updateLocation(newPosition.getLocation());
	}

	public void onTimeout()
	{
		activity.showGpsError();
	}
}
