/*
 * Holds one event entry inside a product and moves it through JSON and Parcels. Instances come
 * from a JSON object, from explicit values, or as a copy of another event. createListFromJson
 * turns a JSON array, or the "productevents" array of a response, into a list, and Product's JSON
 * constructor passes its "product_events" array to that overload. When parcelling, the two
 * Calendar times are written as strings from ApiUtility.getSFromCalendar and read back through
 * ApiUtility.getCalendarFromS, so those two helpers must stay inverse to each other.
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

/**
 * Class that represents an event that a product contains.
 */
public class ProductEvent implements Parcelable {
    private static final String TAG = ProductEvent.class.getSimpleName();
    private int id;
    private int allowed_uses;
    private String event_uuid;
    private String event_name;
    private String venue_name;
    private String duration_rule_name;
    private String duration_uuid;
    private Calendar time_created;
    private Calendar time_modified;
    private int weight;

    /**
     * Every key except "venue" and "weight" is required and throws JSONException when missing. A
     * missing venue becomes "" and a missing weight becomes 0.
     */
    public ProductEvent(JSONObject json_productevent_obj) throws JSONException, IOException {
        this.id = json_productevent_obj.getInt("id");
        this.allowed_uses = json_productevent_obj.getInt("allowed_uses");
        this.event_uuid = json_productevent_obj.getString("event_uuid");
        this.event_name = json_productevent_obj.getString("event_name");
        this.venue_name = json_productevent_obj.optString("venue");
        this.duration_rule_name = json_productevent_obj.getString("duration_rule_name");
        this.duration_uuid = json_productevent_obj.getString("duration_uuid");
        this.time_created = ApiUtility.getCalendarFromApiString(
                json_productevent_obj.getString("time_created"));
        this.time_modified = ApiUtility.getCalendarFromApiString(
                json_productevent_obj.getString("time_modified"));
        this.weight = json_productevent_obj.has("weight") ? json_productevent_obj.getInt("weight") : 0;
    }

    /**
     * weight is not a parameter, so it keeps its default of 0 for events built here.
     */
    public ProductEvent(int id, int allowed_uses, String event_uuid,
                        String event_name, String venue_name,
                        String duration_rule_name, String duration_uuid,
                        Calendar time_created, Calendar time_modified) {
        this.id = id;
        this.allowed_uses = allowed_uses;
        this.event_uuid = event_uuid;
        this.event_name = event_name;
        this.venue_name = venue_name;
        this.duration_rule_name = duration_rule_name;
        this.duration_uuid = duration_uuid;
        this.time_created = time_created;
        this.time_modified = time_modified;
    }

    /**
     * Both Calendars are cloned, so the copy's times can change without touching src. src's times
     * must be non-null.
     */
    public ProductEvent(ProductEvent src) {
        this.id = src.getId();
        this.allowed_uses = src.getAllowedUses();
        this.event_uuid = src.getEventUuid();
        this.event_name = src.getEventName();
        this.venue_name = src.getVenueName();
        this.duration_rule_name = src.getDurationRuleName();
        this.duration_uuid = src.getDurationUuid();
        this.time_created = (Calendar) src.getTimeCreated().clone();
        this.time_modified = (Calendar) src.getTimeModified().clone();
    }

    public final int getId() {
        return id;
    }

    public final int getAllowedUses() {
        return allowed_uses;
    }

    public final String getEventUuid() {
        return event_uuid;
    }

    public final String getEventName() {
        return event_name;
    }

    public final String getVenueName() {
        return venue_name;
    }

    public final String getDurationRuleName() {
        return duration_rule_name;
    }

    public final String getDurationUuid() {
        return duration_uuid;
    }

    public final Calendar getTimeCreated() {
        return time_created;
    }

    public final Calendar getTimeModified() {
        return time_modified;
    }

    public final int getWeight() {
        return weight;
    }

    public static ArrayList<ProductEvent> createListFromJson(JsonResponse jsonResponse)
            throws JSONException, IOException {
        // Takes the "productevents" array from the response data and throws JSONException when it
        // is absent.
        JSONArray productEvents = jsonResponse.getData().getJSONArray("productevents");
        return createListFromJson(productEvents);
    }

    public static ArrayList<ProductEvent> createListFromJson(JSONArray jsonArray)
            throws JSONException, IOException {
        // The list is presized to the array length and keeps array order. Any malformed element
        // throws before a list is returned.
        ArrayList<ProductEvent> productEvents = new ArrayList<ProductEvent>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            productEvents.add(new ProductEvent(jsonArray.getJSONObject(i)));
        }
        return productEvents;
    }


    // Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must match the read order in ProductEvent(Parcel) exactly, with weight written last.
        out.writeInt(id);
        out.writeInt(allowed_uses);
        out.writeString(event_uuid);
        out.writeString(event_name);
        out.writeString(venue_name);
        out.writeString(duration_rule_name);
        out.writeString(duration_uuid);
        out.writeString(ApiUtility.getSFromCalendar(time_created));
        out.writeString(ApiUtility.getSFromCalendar(time_modified));
        out.writeInt(weight);
    }

    /**
     * Product uses this through writeTypedList and createTypedArrayList to rebuild its event list.
     */
    public static final Parcelable.Creator<ProductEvent> CREATOR
            = new Parcelable.Creator<ProductEvent>() {
        public ProductEvent createFromParcel(Parcel in) {
            return new ProductEvent(in);
        }

        public ProductEvent[] newArray(int size) {
            return new ProductEvent[size];
        }
    };

    private ProductEvent(Parcel in) {
        id = in.readInt();
        allowed_uses = in.readInt();
        event_uuid = in.readString();
        event_name = in.readString();
        venue_name = in.readString();
        duration_rule_name = in.readString();
        duration_uuid = in.readString();
        // Each time string comes back as a Calendar in the order written, created time first.
        time_created = ApiUtility.getCalendarFromS(in.readString());
        time_modified = ApiUtility.getCalendarFromS(in.readString());
        weight = in.readInt();
    }
}
