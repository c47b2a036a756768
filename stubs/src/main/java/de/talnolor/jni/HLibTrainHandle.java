package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibTrainHandle {
    private final long nativeHandle;

    public HLibTrainHandle() {
        nativeHandle = create();
    }

    public HLibTrainHandle(HLibString id) {
        nativeHandle = create(id);
    }

    private static native long create();

    private static native long create(HLibString id);

    public native HLibString a();

    public native void c();

    public native void release();
}
