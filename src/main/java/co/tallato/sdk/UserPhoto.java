/*
 * Holds one user photo as Gson reads it, keeping the creation and review times as raw strings, and
 * lets it travel through a Parcel. writeToParcel and the private Parcel constructor go through the
 * six fields in one fixed order. They nest the optional Reviewer through its own Parcelable
 * support.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's photo: its Base64 image data and its review status (PENDING, APPROVED, REJECTED).
 * Products may allow only some statuses.
 */
public class UserPhoto implements Parcelable {

    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("data")
    private String data;
    @Expose
    @SerializedName("time_created")
    private String timeCreated;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("reviewer")
    private Reviewer reviewer;
    @Expose
    @SerializedName("time_reviewed")
    private String timeReviewed;

    /**
     * No argument is checked, so nulls pass straight through to the getters and into the Parcel.
     */
    public UserPhoto(String uuid, String data, String timeCreated, String status, Reviewer reviewer, String timeReviewed) {
        this.uuid = uuid;
        this.data = data;
        this.timeCreated = timeCreated;
        this.status = status;
        this.reviewer = reviewer;
        this.timeReviewed = timeReviewed;
    }

    public String getUuid() {
        return uuid;
    }

    public String getData() {
        return data;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeReviewed() {
        return timeReviewed;
    }

    @Override
    public int describeContents() {
        // Zero marks that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeString(data);
        out.writeString(timeCreated);
        out.writeString(status);
        // writeParcelable records the Reviewer's class before its fields, so a null reviewer is
        // written as well and reads back as null.
        out.writeParcelable(reviewer, flags);
        out.writeString(timeReviewed);
    }

    public static final Parcelable.Creator<UserPhoto> CREATOR = new Parcelable.Creator<UserPhoto>() {
        public UserPhoto createFromParcel(Parcel in) {
            return new UserPhoto(in);
        }

        public UserPhoto[] newArray(int size) {
            return new UserPhoto[size];
        }
    };

    /**
     * Reads must follow writeToParcel exactly: uuid, data, time created, status, reviewer, time
     * reviewed. Any mismatch shifts every later field.
     */
    private UserPhoto(Parcel in) {
        uuid = in.readString();
        data = in.readString();
        timeCreated = in.readString();
        status = in.readString();
        // readParcelable finds the CREATOR of the class named in the parcel through this loader.
        reviewer = in.readParcelable(Reviewer.class.getClassLoader());
        timeReviewed = in.readString();
    }
}
