/*
 * Raw IndexedList with no items: size is 0, and getItem and getKey return null for any input.
 */
package de.talnolor.data.stub;

import de.talnolor.data.TypedValue2;
import de.talnolor.data.IndexedList;

public class EmptyList implements IndexedList {
	public EmptyList() {
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public TypedValue2 getItem(int index) {
		return null;
	}

	@Override
	public String getKey() {
		return null;
	}
}
