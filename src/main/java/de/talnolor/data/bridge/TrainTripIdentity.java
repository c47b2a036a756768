/*
 * Trip identity holding only a name and an id, both converted from native strings. Start and end
 * times are null, and toString returns the name.
 */
package de.talnolor.data.bridge;

import de.talnolor.data.DateTime;
import de.talnolor.data.TripIdentity;
import de.talnolor.jni.HLibString;

class TrainTripIdentity extends TripIdentity {
	private String name;
	private String id;

	public TrainTripIdentity(HLibString hsTitle, HLibString hsId) {
		name = HLibConverter.toJavaString(hsTitle);
		id = HLibConverter.toJavaString(hsId);
	}

	@Override
	public DateTime getStartTime() {
		return null;
	}

	@Override
	public DateTime getEndTime() {
		return null;
	}

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
