/*
 * Stands in for a section detail with fixed values: no connection map, zero duration and distance,
 * and shared placeholders from StubRegistry for both stops and the attribute list. Notes come from
 * EmptyItemBase, so there are none. EmptyStop and EmptyTrain extend it and inherit every value
 * they do not redeclare.
 */
package de.talnolor.data.stub;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Stop2;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.net.TaskFactory;

public class EmptyConnection extends EmptyItemBase implements SectionDetail {
	public EmptyConnection() {
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean isWalk() {
		return false;
	}

	@Override
	public ConnectionMap getConnectionMap() {
		return null;
	}

	@Override
	public int getDistance() {
		return 0;
	}

	@Override
	public int getBackgroundColor() {
		return 0;
	}

	@Override
	public Stop2 getDeparture() {
		// Departure and arrival both return the same shared EmptyInfo instance.
		return StubRegistry.getEmptyInfo();
	}

	@Override
	public Stop2 getArrival() {
		return StubRegistry.getEmptyInfo();
	}

	@Override
	public int getChangeDuration() {
		return 0;
	}

	/**
	 * Minimum and maximum altitude are both 10, while positive and negative altitude are 0.
	 */
	@Override
	public int getMinimumAltitude() {
		return 10;
	}

	@Override
	public int getMaximumAltitude() {
		return 10;
	}

	@Override
	public ChangeRating getChangeRating() {
		return null;
	}

	@Override
	public int getForegroundColor() {
		return 5;
	}

	@Override
	public String getIconName() {
		return null;
	}

	/**
	 * Ignores the map, so getConnectionMap stays null.
	 */
	@Override
	public void onConnectionMap(ConnectionMap conMap) {
	}

	/**
	 * Does nothing and never calls the listener.
	 */
	@Override
	public void onResult(TaskFactory taskFactory,
			ConnectionUpdateListener listener) {
	}

	@Override
	public boolean isPreferredRoute() {
		return false;
	}

	@Override
	public IndexedList<Attribute> getAttributes() {
		return StubRegistry.getEmptyList();
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public int getPositiveAltitude() {
		return 0;
	}

	@Override
	public int getNegativeAltitude() {
		return 0;
	}
}
