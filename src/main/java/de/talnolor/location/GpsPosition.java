package de.talnolor.location;

import android.location.Location;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;

/**
 * different kind of locations, the most precise location, wins
 */
public abstract class GpsPosition {
	public abstract GeoPoint getGeoPoint();

	public abstract DateTime getTimeInfo();

	/** Return the underlying location implementation */
	public abstract Location getLocation();

	/**
	 * Get longitude in 1E6
	 */
	public int getLongitude() {
		// Microdegrees as int, e.g. 13.404954° is 13404954.
		return getGeoPoint().getLongitudeE6();
	}

	/**
	 * Get latitude in 1E6
	 */
	public int getLatitude() {
		return getGeoPoint().getLatitudeE6();
	}

	/**
	 * The default accuracy 0 goes with the UNKNOWN unit, which never wins a comparison.
	 */
	public int getAccuracy() {
		return 0;
	}

	public AccuracyUnit getAccuracyUnit() {
		return AccuracyUnit.UNKNOWN;
	}

	public int getBearing() {
		return -1;
	}

	/**
	 * Compares this position to another to discern, if one is better
	 * as the other one. This can be useful for selecting the best fix from
	 * multiple sources.
	 * 
	 * Positions with AccuracyUnit.UNKNOWN are never itself greater
	 * as another.
	 * 
	 * @param other
	 *            the position, this one will be compared with
	 * @return true, if this location is better...
	 */
	public boolean isBetterThan(GpsPosition other) {
		// Differing units give false. For METERS, smaller or equal accuracy wins; for BINARY,
		// larger or equal wins. Equal values count as better in both directions.
		boolean res = false;

		if (getAccuracyUnit() == other.getAccuracyUnit()) {
			switch (getAccuracyUnit()) {
			case METERS:
				res = true;
				if (getAccuracy() > other.getAccuracy()) {
					res = false;
				}
				break;
			case BINARY:
				res = true;
				if (getAccuracy() < other.getAccuracy()) {
					res = false;
				}
				break;
			default:
				break;
			}
		}

		return res;
	}

	@Override
	public String toString() {
		// Divides microdegrees back to degrees, e.g. 52520000 prints as 52.52.
		return getClass().getSimpleName() + ": "
				+ "<Lat , Lon: "
				+ (double) getLatitude() / 1E6 + ", "
				+ (double) getLongitude() / 1E6 + "> "
				+ "<Bearing: " + getBearing() + ">";
	}
}
