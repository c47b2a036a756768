package de.talnolor.jni;

/*
 * Stand-in for the offline journey kernel's native bridge (library "talnolor"), which can't be had.
 * Only the members that de.talnolor.data calls; they are native, so each call fails with
 * UnsatisfiedLinkError as it does on a device without the library.
 */
public class HLibConnectionRequest {
    public static native int getMaxLocations(int locationType);

    public static native int getMaxProductIndex();

    public static native int getProductCount();

    public static native int getStopDuration(HLibLocation location);

    public native void clear();

    public native void resetLocation(int locationType, int index);

    public native boolean setDate(HLibDate date);

    public native void setDefaultFlags();

    public native void setLocation(int locationType, HLibLocation location);

    public native void setLocationOption(int index, int option, boolean value);

    public native boolean setMaxChanges(int maxChanges);

    public native boolean setMinChangeTime(int minutes);

    public native void setOption(int option, boolean value);

    public native void setPassLocation(int locationType, HLibLocation location, int index);

    public native void setProduct(int group, int product, boolean value);

    public native boolean setTime(HLibTime time);

    public native void setUniqueConnections(int unique);

    public native void setViaLocation(int index, HLibLocation location, int duration, int via);

    public native void addAttributeFilter(HLibString attribute, int condition);
}
