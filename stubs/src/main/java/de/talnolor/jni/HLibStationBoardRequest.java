package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibStationBoardRequest {
    public native void setActive(boolean active);

    public native void setArrival(boolean arrival);

    public native void setDirection(HLibLocation direction);

    public native void setDirectionFilter(boolean filter);

    public native void setProduct(int product, boolean value);

    public native void setStation(HLibLocation station);

    public native void setTimeRange(HLibDate date, HLibTime time, int minutes);

    public native void setTrain(HLibTrainHandle train, HLibDate date, HLibTime time);
}
