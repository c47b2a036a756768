/*
 * Carries a reviewer's uuid and full name, filled by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The person who reviewed a user photo.
 */
public class Reviewer implements Parcelable {

    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("full_name")
    private String fullName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The uuid goes first and the full name second, matching the reads in the Parcel
        // constructor; reordering only one side would swap the two values.
        out.writeString(uuid);
        out.writeString(fullName);
    }

    public static final Parcelable.Creator<Reviewer> CREATOR = new Parcelable.Creator<Reviewer>() {
        public Reviewer createFromParcel(Parcel in) {
            return new Reviewer(in);
        }

        public Reviewer[] newArray(int size) {
            return new Reviewer[size];
        }
    };

    private Reviewer(Parcel in) {
        uuid = in.readString();
        fullName = in.readString();
    }
}
