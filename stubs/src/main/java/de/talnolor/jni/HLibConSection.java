package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibConSection {
    public native int a();

    public native int a(int attributeType);

    public native HLibJourneyAttribute a(int attributeType, int index);

    public native HLibBasicStop b();

    public native HLibBasicStop b(int index);

    public native HLibBasicStop c();

    public native HLibDate e();

    public native int f();

    public native HLibTrainHandle g();

    public native HLibJourneyAttribute getAttribute(int attributeType, int index);

    public native int getAttributeCount(int attributeType);

    public native HLibTime getStartTime();

    public native int getType();

    public native HLibBasicStop getDeparture();

    public native HLibBasicStop getArrival();

    public native void release();
}
