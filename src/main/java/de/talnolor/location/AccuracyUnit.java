package de.talnolor.location;

/**
 * Unit of GpsPosition.getAccuracy(): METERS is a radius (smaller is better), BINARY a quality
 * value (larger is better), UNKNOWN never wins a comparison.
 */
public enum AccuracyUnit {
	METERS,
	BINARY,
	UNKNOWN
}
