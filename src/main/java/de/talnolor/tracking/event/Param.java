package de.talnolor.tracking.event;

/**
 * TrackingEvent adds a Param only when the resolved value is not null.
 */
public class Param {
	private final String name;
	private final String value;
	
	public Param(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
