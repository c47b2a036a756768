package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibTrainSearch {
    public native HLibString a(int index);

    public native int b();

    public native HLibString b(int index);

    public native HLibString c(int index);

    public native HLibString d(int index);

    public native HLibTrainHandle e(int index);
}
