/*
 * Carries one error code and message, filled by Gson from an API errors array or built directly,
 * and passed between Android components as a Parcelable. writeToParcel writes the int code then
 * the message, and the private Parcel constructor reads them in that same order, so the two must
 * change together.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One error, either reported by the API ("code" and "message" of an errors array) or made by the
 * SDK itself (codes in TallatoSDK.ResponseCode).
 */
public class BMError implements Parcelable {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Gives text such as "404: Not found" for logs; a null message prints as "null".
        return code + ": " + message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeString(message);
    }

    public static final Parcelable.Creator<BMError> CREATOR = new Parcelable.Creator<BMError>() {
        public BMError createFromParcel(Parcel in) {
            return new BMError(in);
        }

        public BMError[] newArray(int size) {
            return new BMError[size];
        }
    };

    private BMError(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }
}
