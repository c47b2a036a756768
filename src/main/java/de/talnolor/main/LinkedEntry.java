/*
 * A node in a singly linked chain that holds two strings and an int, where appendNext attaches a
 * new node at the tail.
 */
package de.talnolor.main;

public class LinkedEntry {

	private String order;
	private String key;
	private int flags;
	private LinkedEntry next;

	private int value;

	private StateListener callback;

	/**
	 * The key argument is returned by getKey, the order argument by getValue, and value by
	 * getOrder.
	 */
	public LinkedEntry(String key, String order, int value) {
		this.order = key;
		this.key = order;
		this.value = value;
	}

	public int getOrder() {
		return value;
	}
	
	public String getKey() {
		return order;
	}

	public String getValue() {
		return key;
	}

	public StateListener getCallback() {
		return callback;
	}

	public int getFlags() {
		return flags;
	}

	public LinkedEntry getNext() {
		return next;
	}

	/** Hängt den Eintrag am Ende der Kette an */
	public void appendNext(LinkedEntry next) {
		// Recursion walks to the current tail, which costs one stack frame per entry already
		// linked.
		if (this.next == null) {
			this.next = next;
		} else {
			this.next.appendNext(next);
		}
	}

}
