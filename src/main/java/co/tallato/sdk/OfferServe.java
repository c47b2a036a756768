/*
 * Holds an offer's uuid, title, teaser, thumbnail image and link as strings. The JSON constructor
 * and the Parcel constructor both hand their five values to the field constructor, so every path
 * sets fields in one place. writeToParcel writes the fields in the order the Parcel constructor
 * reads them, and CREATOR lets Android rebuild an OfferServe from a Parcel.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferServe implements Parcelable {

    private static final String TAG = OfferServe.class.getSimpleName();

    // Offer serve api attributes
    private String uuid;
    private String title;
    private String teaser;
    private String thumbnail_image;
    private String link;

    /**
     * Each of the five keys is required; getString throws JSONException if one is missing.
     */
    protected OfferServe(JSONObject json_offerserve_obj) throws JSONException, IOException {
        this(json_offerserve_obj.getString("uuid"),
                json_offerserve_obj.getString("title"),
                json_offerserve_obj.getString("teaser"),
                json_offerserve_obj.getString("thumbnail_image"),
                json_offerserve_obj.getString("link"));
    }

    public OfferServe(String uuid, String title, String teaser, String thumbnail_image, String link) {
        this.uuid = uuid;
        this.title = title;
        this.teaser = teaser;
        this.thumbnail_image = thumbnail_image;
        this.link = link;
    }

    /* ---------------- GETTERS ---------------- */

    public final String getUuid() {
        return uuid;
    }

    public final String getTitle() {
        return title;
    }

    public final String getTeaser() {
        return teaser;
    }

    public final String getThumbnailImage() {
        return thumbnail_image;
    }

    public final String getLink() {
        return link;
    }

    /* ---------------- PARCEL METHODS ---------------- */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeString(title);
        out.writeString(teaser);
        out.writeString(thumbnail_image);
        out.writeString(link);
    }

    public static final Parcelable.Creator<OfferServe> CREATOR
            = new Parcelable.Creator<OfferServe>() {
        @Override
        public OfferServe createFromParcel(Parcel in) {
            return new OfferServe(in);
        }

        @Override
        public OfferServe[] newArray(int size) {
            return new OfferServe[size];
        }
    };

    /**
     * Java evaluates arguments left to right, so the five reads fill uuid, title, teaser,
     * thumbnail_image and link in that order, matching writeToParcel.
     */
    private OfferServe(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }
}
