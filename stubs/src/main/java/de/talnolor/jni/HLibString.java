package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibString {
    private final long nativeHandle;

    public HLibString(String text, int encoding) {
        nativeHandle = create(text, encoding);
    }

    private static native long create(String text, int encoding);

    public native boolean a();

    public native String a(int encoding);

    public native void c();

    public native void delete();

    public native void release();
}
