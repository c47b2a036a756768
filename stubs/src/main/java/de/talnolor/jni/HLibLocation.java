package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibLocation {
    private final long nativeHandle;

    public HLibLocation(int number) {
        nativeHandle = create(number);
    }

    private static native long create(int number);

    public native long a();

    public native long b();

    public native HLibString c();

    public native HLibString d();

    public native long e();

    public native int f();

    public native void h();

    public native void delete();

    public native void release();
}
