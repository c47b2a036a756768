/*
 * Holds one key and value pair, filled by Gson from the API's JSON and sent between Android
 * components as a Parcelable: writeToParcel writes key then value, and CREATOR reads them back in
 * that order.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A key-value attribute of a pass or pass event, as the API's "attributes" arrays carry them.
 */
public class Attribute implements Parcelable {

    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("value")
    private String value;

    public Attribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeString(value);
    }

    public static final Parcelable.Creator<Attribute> CREATOR = new Parcelable.Creator<Attribute>() {
        public Attribute createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first string read becomes the key,
            // matching the write order.
            return new Attribute(in.readString(), in.readString());
        }

        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };
}
