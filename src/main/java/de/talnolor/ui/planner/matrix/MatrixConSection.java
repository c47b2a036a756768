/*
 * Parcelable value object for one section drawn in the matrix, holding its id, start time, label,
 * track, color and icon with the icon's size. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them, and CREATOR lets Android rebuild instances from a Parcel.
 */
package de.talnolor.ui.planner.matrix;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import de.talnolor.utils.BitmapUtils;

public class MatrixConSection implements Parcelable {
    public long sectionId;
    public long startTime;
    public String label;
    public int track;
    public int colorIndex;

    public Bitmap icon;
    public float iconHeight;
    public float iconWidth;

    public MatrixConSection(long sectionId, long startTime, String label, int track, Bitmap icon) {
        this.sectionId = sectionId;
        this.startTime = startTime;
        this.label = label;
        this.track = track;
        // The color is computed from the track rather than passed in.
        this.colorIndex = BitmapUtils.getPastelColor(track);
        this.icon = icon;
        // The icon must be non-null here, and its pixel size is cached as floats.
        iconHeight = icon.getHeight();
        iconWidth = icon.getWidth();
    }

    /**
     * The read order must mirror writeToParcel exactly; reordering either side corrupts every
     * field after the change.
     */
    protected MatrixConSection(Parcel in) {
        sectionId = in.readLong();
        startTime = in.readLong();
        label = in.readString();
        track = in.readInt();
        colorIndex = in.readInt();
        // The icon is written with writeValue, so it is read back with readValue and a class
        // loader that can resolve Bitmap.
        icon = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
        iconHeight = in.readFloat();
        iconWidth = in.readFloat();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sectionId);
        dest.writeLong(startTime);
        dest.writeString(label);
        dest.writeInt(track);
        dest.writeInt(colorIndex);
        dest.writeValue(icon);
        dest.writeFloat(iconHeight);
        dest.writeFloat(iconWidth);
    }

    public static final Parcelable.Creator<MatrixConSection> CREATOR = new Parcelable.Creator<MatrixConSection>() {
        @Override
        public MatrixConSection createFromParcel(Parcel in) {
            return new MatrixConSection(in);
        }

        @Override
        public MatrixConSection[] newArray(int size) {
            return new MatrixConSection[size];
        }
    };
}
