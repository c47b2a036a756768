package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibStationBoardResult {
    public native int a();

    public native HLibTrainHandle a(int index);

    public native HLibString a(int index, int field);

    public native HLibBasicStop b(int index);

    public native HLibString c(int index);

    public native HLibTime d(int index);

    public native int e(int index);
}
