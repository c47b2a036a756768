/*
 * Fare item placeholder built on EmptyLeg: its stop is the shared EmptyInfo and its time a new
 * DateTime per call.
 */
package de.talnolor.data.stub;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.DateTime;
import de.talnolor.data.FareItem;
import de.talnolor.data.Stop2;

public class EmptyPart extends EmptyLeg implements FareItem {
	public EmptyPart() {
	}
	@Override
	public Stop2 getStop() {
		return StubRegistry.getEmptyInfo();
	}
	@Override
	public DateTime getTime() {
		return new DateTime();
	}

	/**
	 * Null here, unlike the shared empty list from EmptyConnection.
	 */
	@Override
	public IndexedList<Attribute> getAttributes() {
		return null;
	}
}
