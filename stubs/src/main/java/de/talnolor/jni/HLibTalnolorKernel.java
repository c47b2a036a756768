package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibTalnolorKernel {
    public static native boolean a(boolean forward);

    public static native boolean continueSearch(boolean allConnections);

    public static native HLibConnectionResult d();

    public static native int g();

    public static native HLibConnectionRequest getConnectionRequest();

    public static native HLibConnectionResult getConnectionResult();

    public static native int getLastError();

    public static native int getPlanCount();

    public static native HLibString getPlanInfo(int field, int plan);

    public static native HLibString getVersion();

    public static native boolean initialize(int language, boolean offlineStationsOnly);

    public static native void setLanguage(int language);

    public static native void setMode(int mode);

    public static native void setPlanDirectory(String directory);

    public static native boolean startSearch();

    public static native boolean startViaSearch();
}
