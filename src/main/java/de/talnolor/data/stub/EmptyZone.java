/*
 * Fare placeholder with one item, the shared EmptyPart. It has no request and no timestamp, is
 * neither an arrival nor offline, and carries no notes through EmptyItemBase.
 */
package de.talnolor.data.stub;

import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.data.request.search.DestinationSearchParams;

public class EmptyZone extends EmptyItemBase implements Fare {
	public EmptyZone() {
	}
	
	@Override
	public DestinationSearchParams getRequest() {
		return null;
	}
	
	@Override
	public boolean isArrival() {
		return false;
	}
	/**
	 * Reports one zone. get returns the shared EmptyPart for
	 * every index, out-of-range ones included.
	 */
	@Override
	public int size() {
		return 1;
	}
	@Override
	public FareItem get(int index) {
		return StubRegistry.getEmptyPart();
	}
	@Override
	public boolean isOffline() {
		return false;
	}
	/**
	 * Null, so a caller reading the time must check first.
	 */
	@Override
	public DateTime getTimestamp() {
		return null;
	}
}
