/*
 * Retry button that passes the location captured at construction to ARActivity.access$4400, while
 * RetryStationsListener reads the activity's location at click time.
 */
package de.talnolor.ar;

import android.content.DialogInterface;
import android.location.Location;

/**
 * Retries to load the location.
 */
class LocationRetryListener implements DialogInterface.OnClickListener
{
	final ARActivity activity;
	final Location location;

	LocationRetryListener(ARActivity activity, Location location)
	{
		this.activity = activity;
		this.location = location;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		ARActivity.access$4400(activity, location);
	}
}
