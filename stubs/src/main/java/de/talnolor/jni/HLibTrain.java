package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibTrain {
    private final long nativeHandle;

    public HLibTrain(HLibTrainHandle handle) {
        nativeHandle = create(handle);
    }

    private static native long create(HLibTrainHandle handle);

    public native HLibDate a();

    public native HLibBasicStop a(int index);

    public native int a(int from, int to);

    public native void a(int index, int[] from, int[] to);

    public native void a(int index, int[] from, int[] to, int mode);

    public native int b();

    public native int b(int mode);

    public native HLibString b(int index, int mode);

    public native void b(int index, int[] from, int[] to);

    public native int c();

    public native HLibString c(int index);

    public native int d();

    public native HLibString d(int index);

    public native void e();

    public native HLibString e(int index);

    public native HLibString f(int index);
}
