/*
 * Assembles an HciSubscription by writing straight into its package-visible fields. build()
 * returns the very instance that was being filled, not a copy, and may be called repeatedly. Once
 * built is latched, the builder can no longer change that object, although the subscription's own
 * setters still can.
 */
package de.talnolor.data;

import de.talnolor.data.request2.JourneyRequest;

/**
 * Fills one HciSubscription field by field. After build(), every setter throws IllegalStateException.
 */
public class ConnectionBuilder {

	/**
	 * Set by build() and never cleared again. Each setter checks it before touching the
	 * subscription.
	 */
	private boolean built = false;
	/**
	 * Created once in the constructor. The same object is what every build() call returns.
	 */
	HciSubscription connection;
	
	public ConnectionBuilder() {
		this.connection = new HciSubscription();
	}
	
	public HciSubscription build() {
		built = true;
		return connection;
	}
	
	public void setJourney(Connection journey) {
		if(built){
			throw new IllegalStateException("instance already built");
		}
		connection.journey = journey;
	}
	
	public void setDirection(String direction) {
		if(built){
			throw new IllegalStateException("instance already built");
		}
		connection.direction = direction;
	}
	
	public void setTrack(String track) {
		if(built){
			throw new IllegalStateException("instance already built");
		}
		connection.track = track;		
	}
	
	public void setOrigin(Location2 origin) {
		if(built){
			throw new IllegalStateException("instance already built");
		}
		connection.origin = origin;
	}
	
	public void setDestinationStop(Location2 destinationStop) {
		if(built){
			throw new IllegalStateException("instance already built");
		}
		connection.destinationStop = destinationStop;
	}
	
	public void setPlannedStart(DateTime plannedStart) {
		if(built){
			throw new IllegalStateException("instance already built");
		}
		connection.plannedStart = plannedStart;
	}
	
	public void setRealtimeStart(DateTime realtimeStart) {
		if(built){
			throw new IllegalStateException("instance already built");
		}
		connection.realtimeStart = realtimeStart;
	}
	
	/**
	 * A non-null trip makes getRequestType return 1, whatever route or tripId is also set.
	 */
	public void setTrip(Connection3 trip) {
		if(built){
			throw new IllegalStateException("instance already built");
		}
		connection.trip = trip;
	}
	
	/**
	 * A route whose period is above zero makes getRequestType return 3, unless a trip is set,
	 * because the trip is checked first.
	 */
	public void setRoute(JourneyRequest route) {
		if(built){
			throw new IllegalStateException("instance already built");
		}
		connection.route = route;
	}

	/**
	 * Any value other than -1 makes getRequestType return 4 when there is no trip and no route
	 * with a positive period.
	 */
	public void setTripId(int tripId) {
		if(built){
			throw new IllegalStateException("instance already built");
		}
		connection.tripId = tripId;
	}

	public void setTripKey(String tripKey) {
		if(built){
			throw new IllegalStateException("instance already built");
		}
		connection.tripKey = tripKey;
	}
	
}
