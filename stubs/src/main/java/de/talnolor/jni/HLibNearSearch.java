package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibNearSearch {
    public static native int getFlags(int index);

    public static native HLibLocation getResult(int index);

    public static native int getResultCount();

    public static native void reset();

    public static native boolean search(long x, long y, int distance);
}
