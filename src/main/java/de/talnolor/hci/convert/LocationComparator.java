/*
 * Orders Location2 objects ascending by flags, which fillLocation in LocationConverter sets from
 * the HCI dist value. compare casts both arguments to Location2.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.Location2;

import java.util.Comparator;

class LocationComparator implements Comparator {

	final LocationConverter converter;

	LocationComparator(LocationConverter converter) {
		this.converter = converter;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByPriority((Location2) first, (Location2) second);
	}

	public int compareByPriority(Location2 l1, Location2 l2) {
		return l1.getFlags()-l2.getFlags();
	}

}
