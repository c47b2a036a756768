/*
 * Holds a visual pass template: its HTML source, title, description, version, a preactivation flag
 * and its JavaScript libraries. It is built either from a server response, whose
 * data.visual_pass_template object is read field by field with the js_libraries array handed to
 * Gson, or from direct values. It travels between components as a Parcelable. The Gson annotations
 * on the fields name the same keys that the JSON constructor reads.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VisualPassTemplate contains the html source code for the rendering of a given Visual Pass.
 */
final class VisualPassTemplate implements Parcelable{

    /**
     * Written first in writeToParcel and reassigned from the parcel in the Parcel constructor, so
     * an unparcelled instance holds the sender's value and not this initializer's.
     */
    private String TAG = getClass().getSimpleName();

    //<editor-fold desc="Private Fields">
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("html_source")
    @Expose
    private String html_source;
    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("preactivation_required")
    @Expose
    private boolean preactivationRequired;

    /**
     * Starts as an empty list, but both constructors replace it; the value constructor stores
     * whatever list it is given, including null.
     */
    @SerializedName("js_libraries")
    @Expose
    private ArrayList<JavascriptLibrary> js_libraries = new ArrayList<>();
    //</editor-fold>

    //<editor-fold desc="Public Accessors">
    public String getDescription() {
        return description;
    }

    public String getHtml_source() {
        return html_source;
    }

    public ArrayList<JavascriptLibrary> getJsLibraries() {
        return js_libraries;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public boolean getPreactivationRequired() {
        return preactivationRequired;
    }
    //</editor-fold>

    //<editor-fold desc="Initializers">
    /**
     * Initialize a {@link VisualPassTemplate} from a {@link JSONObject}
     *
     * @param jsonObject : A JSONObject with the schema format that matches {@link VisualPassTemplate#VisualPassTemplate(String, String, String, String, String, boolean, ArrayList)}
     * @throws JSONException
     * @throws IOException
     */
    protected VisualPassTemplate(JSONObject jsonObject) throws JSONException, IOException {
        // Expects the whole response envelope and not the template object itself: the parameter is
        // replaced by data.visual_pass_template, and a missing level throws JSONException.
        jsonObject = jsonObject.getJSONObject("data").getJSONObject("visual_pass_template");

        uuid = jsonObject.getString("uuid");
        title = jsonObject.getString("title");
        description =  jsonObject.getString("description");
        html_source =  jsonObject.getString("html_source");
        version =  jsonObject.getString("version");
        // getBoolean accepts a JSON boolean or the strings "true" and "false" in any case; any
        // other value throws JSONException.
        preactivationRequired = jsonObject.getBoolean("preactivation_required");

        JSONArray jsArray = jsonObject.getJSONArray("js_libraries");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // JavascriptLibrary objects and not raw maps.
        js_libraries = new Gson().fromJson(jsArray.toString(), new TypeToken<ArrayList<JavascriptLibrary>>(){}.getType());
    }

    public VisualPassTemplate(String uuid,
                              String title,
                              String description,
                              String html_source,
                              String version,
                              boolean isPreactivationRequired,
                              ArrayList<JavascriptLibrary> js_libraries) {
        this.uuid = uuid;
        this.title = title;
        this.description = description;
        this.html_source = html_source;
        this.version = version;
        this.preactivationRequired = isPreactivationRequired;
        this.js_libraries = js_libraries;
    }
    //</editor-fold>

    //<editor-fold desc="Parcelable Methods">
    protected VisualPassTemplate(Parcel in) {
        // Reads must follow writeToParcel's order exactly: TAG, uuid, title, description,
        // html_source, version, the flag, then the library list. A mismatch shifts every later
        // field.
        TAG = in.readString();
        uuid = in.readString();
        title = in.readString();
        description = in.readString();
        html_source = in.readString();
        version = in.readString();
        // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
        preactivationRequired = in.readInt() == 1;
        js_libraries = in.createTypedArrayList(JavascriptLibrary.CREATOR);
    }

    public static final Creator<VisualPassTemplate> CREATOR = new Creator<VisualPassTemplate>() {
        @Override
        public VisualPassTemplate createFromParcel(Parcel in) {
            return new VisualPassTemplate(in);
        }

        @Override
        public VisualPassTemplate[] newArray(int size) {
            return new VisualPassTemplate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TAG);
        dest.writeString(uuid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(html_source);
        dest.writeString(version);
        dest.writeInt(preactivationRequired ? 1 : 0);
        // writeTypedList needs JavascriptLibrary to be Parcelable; createTypedArrayList with its
        // CREATOR rebuilds the list on the reading side.
        dest.writeTypedList(js_libraries);
    }
    //</editor-fold>
}
