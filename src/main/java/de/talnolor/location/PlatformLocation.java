/*
 * Wraps a platform Location as a GpsPosition, so isBetterThan compares fixes by accuracy in
 * meters.
 */
package de.talnolor.location;

import android.location.Location;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;

/**
 * Implements GpsPosition for the use of
 * {@link android.location.Location}
 */
public class PlatformLocation extends GpsPosition {
	private Location location;

	public PlatformLocation(Location location) {
		this.location = location;
	}

	@Override
	public int getAccuracy() {
		// The float accuracy is truncated, so 4.9 becomes 4. The value is meaningless when the
		// unit is UNKNOWN.
		return (int) location.getAccuracy();
	}

	@Override
	public AccuracyUnit getAccuracyUnit() {
		return location.hasAccuracy() ? AccuracyUnit.METERS
				: AccuracyUnit.UNKNOWN;
	}

	@Override
	public GeoPoint getGeoPoint() {
		// A new GeoPoint is built on every call.
		return new GeoPoint(location.getLatitude(), location.getLongitude());
	}

	@Override
	public int getBearing() {
		// -1 marks a missing bearing, matching the base default.
		return !location.hasBearing() ? -1 : (int) location.getBearing();
	}

	@Override
	public DateTime getTimeInfo() {
		DateTime time = new DateTime();
		time.setMillis(location.getTime());
		return time;
	}

	@Override
	public Location getLocation() {
		return location;
	}
}
