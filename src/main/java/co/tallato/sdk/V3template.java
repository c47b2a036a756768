/*
 * Holds a V3 template: a uuid with start and end times, built from server JSON or from given
 * values, and passed between Android components as a Parcelable. createListFromJson reads the
 * "v3_templates" array from a JsonResponse's data and builds one instance per element. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V3template implements Parcelable {
    private String uuid;
    private Calendar time_end;
    private Calendar time_start;
    
    public String getUuid() {
        return uuid;
    }
    protected void setUuid(String uuid) {
        this.uuid = uuid;
        
    }

    public Calendar getTime_end() {
        return time_end;
    }
    protected void setTime_end(Calendar time_end) {
        this.time_end = time_end;
        
    }

    public Calendar getTime_start() {
        return time_start;
    }
    protected void setTime_start(Calendar time_start) {
        this.time_start = time_start;
        
    }
    
    /**
     * Parses time_start and time_end through ApiUtility.getCalendarFromS; a missing key makes
     * getString throw JSONException, so the constructor fails instead of returning a half-filled
     * template.
     */
    protected V3template(JSONObject json_object) throws JSONException, IOException {
        this.time_start = ApiUtility.getCalendarFromS(json_object.getString("time_start"));
        this.time_end = ApiUtility.getCalendarFromS(json_object.getString("time_end"));
        this.uuid = json_object.getString("uuid");
    }
    
    public V3template(String uuid, Calendar start, Calendar end) {
        this.uuid = uuid;
        this.time_start = start;
        this.time_end = end;
    }
    
    protected static ArrayList<V3template> createListFromJson(JsonResponse response) throws JSONException, IOException {
        // getJSONArray throws JSONException when data has no v3_templates array, so the null
        // branch of the overload below is reached only by callers that pass null directly.
        JSONArray array = response.getData().getJSONArray("v3_templates");
        return createListFromJson(array);
    }
    
    /**
     * A null array gives null, not an empty list, and an empty array gives an empty list; one
     * malformed element throws and discards the whole list.
     */
    protected static ArrayList<V3template> createListFromJson(JSONArray array) throws JSONException, IOException {
        ArrayList<V3template> v3_templates;
        if (array == null) {
            v3_templates = null;
        } else {
            v3_templates = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                V3template v3_template = new V3template(array.getJSONObject(i));
                v3_templates.add(v3_template);
            }
        }
        return v3_templates;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (start, end, uuid) must match the reads in the Parcel constructor;
        // writeValue stores each Calendar as a Serializable.
        dest.writeValue(this.time_start);
        dest.writeValue(this.time_end);
        dest.writeString(this.uuid);
    }

    protected V3template(Parcel in) {
        this.time_start = (Calendar) in.readValue(Calendar.class.getClassLoader());
        this.time_end = (Calendar) in.readValue(Calendar.class.getClassLoader());
        this.uuid = in.readString();
    }

    public static final Creator<V3template> CREATOR = new Creator<V3template>() {
        @Override
        public V3template createFromParcel(Parcel source) {
            return new V3template(source);
        }

        @Override
        public V3template[] newArray(int size) {
            return new V3template[size];
        }
    };
}
