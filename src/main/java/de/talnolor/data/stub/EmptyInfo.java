/*
 * Supplies the stop values behind every placeholder departure and arrival: null platforms and
 * train links, no platform changes, cancellations or approximate delays, fixed times and an empty
 * remarks list.
 */
package de.talnolor.data.stub;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.data.Stop2;

/**
 * Stop info placeholder shared by the other stubs. getLocation builds a new Location2 on each
 * call, so two calls never return the same object.
 */
public class EmptyInfo implements Stop2 {
	public EmptyInfo() {
	}
	
	@Override
	public Location2 getLocation() {
		return new Location2("-");
	}
	@Override
	public String getDeparturePlatform() {
		return null;
	}
	@Override
	public String getArrivalPlatform() {
		return null;
	}

	@Override
	public boolean isArrivalPlatformChanged() {
		return false;
	}
	@Override
	public boolean isDeparturePlatformChanged() {
		return false;
	}
	/**
	 * Fixed values, not derived from any input: scheduled arrival 0, scheduled departure 5, actual
	 * arrival and departure 2 each.
	 */
	@Override
	public int getScheduledArrivalTime() {
		return 0;
	}
	@Override
	public int getScheduledDepartureTime() {
		return 5;
	}
	@Override
	public int getArrivalTime() {
		return 2;
	}
	@Override
	public int getDepartureTime() {
		return 2;
	}
	@Override
	public boolean isArrivalDelayApprox() {
		return false;
	}
	
	@Override
	public boolean isDepartureDelayApprox() {
		return false;
	}
	
	/**
	 * The shared EmptyList, so size is 0 and callers need no null check.
	 */
	@Override
	public IndexedList<Attribute> getRemarks() {
		return StubRegistry.getEmptyList();
	}
	@Override
	public boolean isDepartureCancelled() {
		return false;
	}
	@Override
	public boolean isArrivalCancelled() {
		return false;
	}
	@Override
	public boolean isAdditional() {
		return false;
	}
	@Override
	public String getArrivalTrainUrl() {
		return null;
	}
	@Override
	public String getDepartureTrainUrl() {
		return null;
	}
	/**
	 * Declared here rather than inherited, with the same results as EmptyItemBase: count 0 and
	 * null for every index.
	 */
	@Override
	public int getNoteCount() {
		return 0;
	}
	@Override
	public Note getNote(int index) {
		return null;
	}
}
