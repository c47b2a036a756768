package de.talnolor.ui.planner.matrix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable matrix column: the sections of one connection and the three lines of its header
 * (duration, changes, price). The write order in writeToParcel must match the read order in the
 * Parcel constructor.
 */
public class MatrixConnection implements Parcelable {
    public ArrayList<MatrixConSection> sections;
    public String duration = "";
    public String changes = "";
    public String price = "";

    public MatrixConnection(ArrayList<MatrixConSection> sections) {
        this.sections = sections;
    }

    protected MatrixConnection(Parcel in) {
        sections = in.createTypedArrayList(MatrixConSection.CREATOR);
        duration = in.readString();
        changes = in.readString();
        price = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(sections);
        dest.writeString(duration);
        dest.writeString(changes);
        dest.writeString(price);
    }

    public static final Parcelable.Creator<MatrixConnection> CREATOR = new Parcelable.Creator<MatrixConnection>() {
        @Override
        public MatrixConnection createFromParcel(Parcel in) {
            return new MatrixConnection(in);
        }

        @Override
        public MatrixConnection[] newArray(int size) {
            return new MatrixConnection[size];
        }
    };
}
