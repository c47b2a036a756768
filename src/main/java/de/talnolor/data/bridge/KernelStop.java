/*
 * Stop2 implementation that holds only a location, two names and two scheduled times. Its
 * realtime, change, cancel and remark getters return fixed values. The two names are exposed as
 * arrival and departure platform. setTime and setName let StationBoardEntry fill the side that
 * matches its board.
 */
package de.talnolor.data.bridge;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.jni.HLibBasicStop;
import de.talnolor.jni.HLibLocation;
import de.talnolor.jni.HLibTime;

public class KernelStop implements de.talnolor.data.Stop2 {
	private Location2 location;
	private String longName;
	private String shortName;
	/**
	 * Both times stay -1 unless the native stop supplies them or setTime writes them.
	 */
	private int departureTime = -1;
	private int arrivalTime = -1;
	
	/**
	 * Index 0 feeds the short name and the departure time, index 1 the long name and the arrival
	 * time. A time is read only when c() is true for that index. h() is called on the location
	 * after it has been converted.
	 */
	public KernelStop(HLibBasicStop stop) {
		HLibLocation libLoc = stop.a();
		this.location = HLibConverter.toStationLocation(libLoc);
		libLoc.h();
		this.shortName = HLibConverter.toJavaString(stop.a(0));
		this.longName = HLibConverter.toJavaString(stop.a(1));
		if (stop.c(0)) {
			HLibTime time = stop.b(0);
			departureTime = HLibConverter.toMinutes(time);
			time.f();
		}
		if (stop.c(1)) {
			HLibTime time = stop.b(1);
			arrivalTime = HLibConverter.toMinutes(time);
			time.f();
		}
	}

	/**
	 * Names start as empty strings rather than null, and both times as -1.
	 */
	protected KernelStop(HLibLocation libLoc) {
		this.location = HLibConverter.toStationLocation(libLoc);
		this.shortName = "";
		this.longName = "";
		this.departureTime = -1;
		this.arrivalTime = -1;
	}

	/**
	 * true writes the arrival time and false the departure time. StationBoardEntry passes
	 * board.isArrival(), so an arrival board fills the arrival side.
	 */
	protected void setTime(int minutes, boolean outbound) {
		if (outbound) {
			arrivalTime = minutes;
		}
		else {
			departureTime = minutes;
		}
	}

	/**
	 * true sets longName, read by getArrivalPlatform; false sets shortName, read by
	 * getDeparturePlatform.
	 */
	protected void setName(String name, boolean outbound) {
		if (outbound) {
			longName = name;
		}
		else {
			shortName = name;
		}
	}

	@Override
	public Location2 getLocation() {
		return location;
	}

	@Override
	public int getNoteCount() {
		return 0;
	}
	
	@Override
	public Note getNote(int index) {
		return null;
	}

	@Override
	public String getArrivalPlatform() {
		return longName;
	}

	@Override
	public String getDeparturePlatform() {
		return shortName;
	}

	@Override
	public int getScheduledDepartureTime() {
		return departureTime;
	}

	@Override
	public int getScheduledArrivalTime() {
		return arrivalTime;
	}

	@Override
	public String getArrivalTrainUrl() {
		return null;
	}
	
	@Override
	public String getDepartureTrainUrl() {
		return null;
	}

	/**
	 * Returns -1 on every call, the Stop2 value for missing realtime data; only scheduled times
	 * are held.
	 */
	@Override
	public int getArrivalTime() {
		return -1;
	}
	
	@Override
	public int getDepartureTime() {
		return -1;
	}
	
	@Override
	public boolean isArrivalPlatformChanged() {
		return false;
	}
	
	@Override
	public boolean isDeparturePlatformChanged() {
		return false;
	}
	
	@Override
	public boolean isArrivalDelayApprox() {
		return false;
	}
	
	@Override
	public boolean isDepartureDelayApprox() {
		return false;
	}
	
	/**
	 * Returns null rather than an empty list.
	 */
	@Override
	public IndexedList<Attribute> getRemarks() {
		return null;
	}
	
	@Override
	public boolean isDepartureCancelled() {
		return false;
	}
	
	@Override
	public boolean isArrivalCancelled() {
		return false;
	}
	
	@Override
	public boolean isAdditional() {
		return false;
	}
}
