/*
 * Orders Journey objects ascending by change count, so journeys with fewer changes sort first.
 * compare casts both arguments to Journey before comparing.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.Journey;

import java.util.Comparator;

class JourneyComparator implements Comparator<Object> {

	final JourneyConverter converter;

	JourneyComparator(JourneyConverter converter) {
		this.converter = converter;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByDistance((Journey) first, (Journey) second);
	}
	
	public int compareByDistance(Journey j1, Journey j2) {
		return j1.getChangeCount() - j2.getChangeCount();
	}
}
