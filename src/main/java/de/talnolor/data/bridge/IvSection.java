/*
 * Adapts a native connection section of type 0 or 1 to a walk or transfer section with one
 * departure and one arrival stop. Both stops are read in the constructor. Its other overrides
 * return fixed values: no segments or trip, not cancelled, colours 0, altitudes -1.
 */
package de.talnolor.data.bridge;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.RouteData;
import de.talnolor.data.Segment;
import de.talnolor.data.StopItem;
import de.talnolor.jni.HLibBasicStop;
import de.talnolor.jni.HLibConSection;

import java.util.Vector;

/**
 * Represents a walk or transfer section.
 */
public class IvSection extends ConnectionSectionBase implements StopItem {
	private TalnolorDataTypes.IVGisType ivType;
	private KernelStop fromStop;
	private KernelStop toStop;

	/**
	 * Type 0 becomes WALK and 1 TRANSFER; any other type throws before either stop is read.
	 * Journey accepts only type 2.
	 */
	protected IvSection(HLibConSection section) {
		super(section);
		final int type = section.a();
		if (type == 0) {
			ivType = TalnolorDataTypes.IVGisType.WALK;
		} 
		else if (type == 1) {
			ivType = TalnolorDataTypes.IVGisType.TRANSFER;
		} 
		else {
			throw new IllegalArgumentException("no IV section");
		}
		HLibBasicStop fromHStop = section.b();
		// Each native stop is read into a KernelStop before b() is called on it. Journey.readStops uses
		// the same order.
		fromStop = new KernelStop(fromHStop);
		fromHStop.b();
		// The departure stop has had b() called before c() fetches the arrival stop.
		HLibBasicStop toHStop = section.c();
		toStop = new KernelStop(toHStop);
		toHStop.b();
	}

	@Override
	public de.talnolor.data.Stop2 getDeparture() {
		return fromStop;
	}

	@Override
	public de.talnolor.data.Stop2 getArrival() {
		return toStop;
	}

	@Override
	public boolean hasSegments() {
		return false;
	}

	/**
	 * Returns null rather than an empty vector, in line with hasSegments() being false.
	 */
	@Override
	public Vector<Segment> getSegments() {
		return null;
	}
	
	/**
	 * Ignores its argument, so getSegments keeps returning null.
	 */
	@Override
	public void setSegments(Vector<Segment> segments) {
		// Not supported.
	}

	@Override
	public TalnolorDataTypes.IVGisType getGisType() {
		return ivType;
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
	public boolean isPreferredRoute() {
		return false;
	}
	
	@Override
	public int getChangeDuration() {
		return 0;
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
	public int getForegroundColor() {
		return 0;
	}
	
	@Override
	public int getBackgroundColor() {
		return 0;
	}
	
	/**
	 * All four altitude getters return -1, while the colour getters return 0.
	 */
	@Override
	public int getPositiveAltitude() {
		return -1;
	}
	
	@Override
	public int getNegativeAltitude() {
		return -1;
	}
	
	@Override
	public int getMinimumAltitude() {
		return -1;
	}

	@Override
	public int getMaximumAltitude() {
		return -1;
	}
	
}
