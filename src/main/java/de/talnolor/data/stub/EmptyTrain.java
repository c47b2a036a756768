/*
 * Train placeholder that EmptyRoute returns for section 0. It inherits the values of
 * EmptyConnection and adds a stop item with no trip and no segments that is not cancelled, deleted
 * or replaced.
 */
package de.talnolor.data.stub;

import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.Segment;
import de.talnolor.data.RouteData;
import de.talnolor.data.StopItem;

import java.util.Vector;

public class EmptyTrain extends EmptyConnection implements StopItem {
	public EmptyTrain() {
	}
	/**
	 * An enum constant rather than null.
	 */
	@Override
	public IVGisType getGisType() {
		return IVGisType.UNKNOWN;
	}
	
	@Override
	public boolean isCancelled() {
		return false;
	}
	@Override
	public boolean isDeleted() {
		return false;
	}
	@Override
	public boolean isReplaced() {
		return false;
	}
	
	@Override
	public RouteData getTrip() {
		return null;
	}
	@Override
	public boolean hasSegments() {
		return false;
	}
	@Override
	public Vector<Segment> getSegments() {
		return null;
	}
	/**
	 * Discards the segments; getSegments stays null.
	 */
	@Override
	public void setSegments(Vector<Segment> segs) {
	}
}
