package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibBasicStop {
    public native HLibLocation a();

    public native HLibString a(int nameType);

    public native void b();

    public native HLibTime b(int timeType);

    public native boolean c(int timeType);
}
