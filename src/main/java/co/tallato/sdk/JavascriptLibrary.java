/*
 * Describes a JavaScript library by uuid, filename, url and source; Gson maps it from JSON through
 * the @SerializedName keys, and Android passes it between components as a Parcelable. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them, TAG included. Equality
 * depends on uuid alone, while hashCode combines uuid and filename.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JavascriptLibrary implements Parcelable {

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<JavascriptLibrary> CREATOR = new Parcelable.Creator<JavascriptLibrary>() {
        public JavascriptLibrary createFromParcel(Parcel in) {
            return new JavascriptLibrary(in);
        }

        public JavascriptLibrary[] newArray(int size) {
            return new JavascriptLibrary[size];
        }
    };
    /**
     * TAG is an instance field, so it is written to and read from the parcel along with the data.
     */
    private String TAG = getClass().getSimpleName();
    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("filename")
    private String filename;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("source")
    private String source;

    /**
     * The read order must match writeToParcel exactly, or values land in the wrong fields.
     */
    protected JavascriptLibrary(Parcel in) {
        TAG = in.readString();
        uuid = in.readString();
        filename = in.readString();
        url = in.readString();
        source = in.readString();
    }

    public JavascriptLibrary(String uuid, String filename, String url, String source) {
        this.uuid = uuid;
        this.filename = filename;
        this.url = url;
        this.source = source;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFilename() {
        return filename;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Protected, so only classes in this package or subclasses can replace the source.
     */
    protected void setSource(String source) {
        this.source = source;
    }

    /**
     * Two libraries are equal only when the other's uuid is non-null and matches; an instance with
     * a null uuid is not equal even to itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            Log.e(TAG, "obj == null");
        } else if (getClass() != obj.getClass()) {
            Log.e(TAG, "classes arent equal");
        } else {
            JavascriptLibrary lib = (JavascriptLibrary) obj;
            String source = lib.getSource();

            // libraries are equal when their uuids match
            if (lib.getUuid() != null && lib.getUuid().equals(uuid)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {

        // Standard 31-multiplier combination; with uuid and filename both null it yields 31 * (31
        // * 1 + 0) + 0 = 961.
        int hash = 1;
        hash = 31 * hash + (uuid == null ? 0 : uuid.hashCode());
        hash = 31 * hash + (filename != null ? filename.hashCode() : 0);
        return hash;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeString(TAG);
        dest.writeString(uuid);
        dest.writeString(filename);
        dest.writeString(url);
        dest.writeString(source);
    }
}
