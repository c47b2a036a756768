/*
 * Receives each result a location service reports; TimeoutCallback implements it.
 */
package de.talnolor.location;

interface LocationCallback {
	void onResult(LocationResult res);
}
