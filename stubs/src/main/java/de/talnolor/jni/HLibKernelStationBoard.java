package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibKernelStationBoard {
    public static native HLibStationBoardRequest getRequest();

    public static native HLibStationBoardResult getResult();

    public static native void init();

    public static native boolean search();
}
