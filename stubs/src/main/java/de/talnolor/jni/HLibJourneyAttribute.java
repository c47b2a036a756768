package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibJourneyAttribute {
    public native HLibAttribute a();

    public native short b();

    public native short c();

    public native void d();

    public native HLibAttribute getAttribute();

    public native void release();
}
