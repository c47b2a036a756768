package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibConnection {
    public native HLibString getAttributeList();

    public native HLibDate getDate();

    public native HLibTime getDuration();

    public native long getDurationSeconds();

    public native int getId();

    public native HLibConSection getSection(int index);

    public native int getSectionCount();

    public native int getTransferCount();

    public native void release();
}
