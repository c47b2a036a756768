/*
 * Outcomes passed through LocationCallback. TimeoutTask raises TIMEOUT, and the listeners raise
 * FOUND and the errors.
 */
package de.talnolor.location;

public enum LocationResult {
	ERR_NO_SERVICE,
	ERR_NO_PROVIDER,
	FOUND,
	TIMEOUT,
	STOP
}
