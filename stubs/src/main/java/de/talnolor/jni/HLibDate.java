package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibDate {
    private final long nativeHandle;

    public HLibDate(long ddmmyyyy) {
        nativeHandle = create(ddmmyyyy);
    }

    private static native long create(long ddmmyyyy);

    public native boolean a();

    public native int b();

    public native int c();

    public native int d();

    public native void delete();

    public native void f();

    public native void release();
}
