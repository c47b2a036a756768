/*
 * Holds an event's details and its lists of V3 entries, V3 templates and pass uses, and moves them
 * between server JSON, Android Parcels and in-memory copies. Server data enters through the JSON
 * constructor, usually via createListFromJson on an events array. writeToParcel and the private
 * Parcel constructor must write and read the same fields in the same order, with dates carried as
 * strings by ApiUtility and the flag as 1 or 0. Getters return the stored references, so changes
 * to a returned list or Calendar, or a call to addPassUse, alter this event directly.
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
 * Event class contains keys and values obtained from the server.
 */

public class Event implements Parcelable {

    private String uuid;
    private String name;
    private String short_name;
    private String type;
    private String description;
    private String image_url;
    private Calendar start_date;
    private Calendar end_date;
    private String organization_full_name;
    private String venue_name;
    private String venue_url;
    private boolean v3_enabled;
    private ArrayList<V3> v3;
    private ArrayList<V3template> v3Templates;

    // Keys present in the pass_uses index
    private ArrayList<PassUse> pass_uses = new ArrayList<>();

    /**
     * Leaves every field unset except pass_uses, which starts as an empty list from its
     * initializer.
     */
    public Event() {
    }

    /**
     * Clones both dates and builds new lists, so the copy's dates and list membership are
     * independent of src, while the V3, V3template and PassUse elements themselves are shared; src
     * needs both dates and all three lists set.
     */
    public Event(Event src) {
        this.uuid = src.getUuid();
        this.name = src.getName();
        this.short_name = src.getShortName();
        this.type = src.getType();
        this.description = src.getDescription();
        this.image_url = src.getImageUrl();
        this.start_date = (Calendar) src.getStartDate().clone();
        this.end_date = (Calendar) src.getEndDate().clone();
        this.organization_full_name = src.getOrganizationFullName();
        this.venue_name = src.getVenueName();
        this.venue_url = src.getVenueUrl();
        this.v3_enabled = src.getV3Enabled();
        this.v3 = new ArrayList<>(src.getV3());
        this.v3Templates = new ArrayList<>(src.getV3Templates());
        this.pass_uses = new ArrayList<>(src.getPassUses());
    }

    /**
     * Stores every argument as given without copying; pass_uses replaces the empty default list
     * even when the argument is null.
     */
    public Event(String uuid, String name, String short_name, String type, String description, String image_url, Calendar start_date, Calendar end_date, String organization_full_name, String venue_name, String venue_url, boolean v3_enabled,
                 ArrayList<V3> v3, ArrayList<V3template> v3Templates, ArrayList<PassUse> pass_uses) {
        this.uuid = uuid;
        this.name = name;
        this.short_name = short_name;
        this.type = type;
        this.description = description;
        this.image_url = image_url;
        this.start_date = start_date;
        this.end_date = end_date;
        this.organization_full_name = organization_full_name;
        this.venue_name = venue_name;
        this.venue_url = venue_url;
        this.v3_enabled = v3_enabled;
        this.v3 = v3;
        this.v3Templates = v3Templates;
        this.pass_uses = pass_uses;
    }

    /**
     * Reads fields in the order writeToParcel writes them; reordering either side would shift
     * every later value onto the wrong field.
     */
    private Event(Parcel in) {
        super();

        uuid = in.readString();
        name = in.readString();
        short_name = in.readString();
        type = in.readString();
        description = in.readString();
        image_url = in.readString();
        start_date = ApiUtility.getCalendarFromS(in.readString());
        end_date = ApiUtility.getCalendarFromS(in.readString());
        organization_full_name = in.readString();
        venue_name = in.readString();
        venue_url = in.readString();
        // Any int other than 1 reads as false.
        v3_enabled = (in.readInt() == 1);
        v3 = new ArrayList<>();
        in.readList(v3, V3.class.getClassLoader());
        v3Templates = new ArrayList<>();
        in.readList(v3Templates, V3template.class.getClassLoader());
        pass_uses = new ArrayList<>();
        in.readList(pass_uses, PassUse.class.getClassLoader());
    }

    /**
     * Missing required string, date or boolean keys throw JSONException; v3 and v3_templates are
     * read with optJSONArray, so an absent key reaches the list builders as null.
     */
    protected Event(JSONObject json_event_obj) throws JSONException, IOException {
        uuid = json_event_obj.getString("uuid");
        name = json_event_obj.getString("name");
        short_name = json_event_obj.getString("short_name");
        type = json_event_obj.getString("type");
        description = json_event_obj.getString("description");
        image_url = json_event_obj.getString("image_url");
        // Dates come in two shapes, plain strings or objects holding the string under S; if only
        // one of the two is an object, the else branch still reads both as objects and the plain
        // one throws JSONException.
        if (json_event_obj.optJSONObject("start_date") == null && json_event_obj.optJSONObject("end_date") == null) {
            start_date = ApiUtility.getCalendarFromS(json_event_obj.getString("start_date"));
            end_date = ApiUtility.getCalendarFromS(json_event_obj.getString("end_date"));
        } else {
            start_date = ApiUtility.getCalendarFromS(json_event_obj.getJSONObject("start_date").getString("S"));
            end_date = ApiUtility.getCalendarFromS(json_event_obj.getJSONObject("end_date").getString("S"));
        }
        organization_full_name = json_event_obj.getString("organization_full_name");
        venue_name = json_event_obj.getString("venue_name");
        venue_url = json_event_obj.getString("venue_url");
        v3_enabled = json_event_obj.getBoolean("v3_enabled");
        v3 = V3.createListFromJson(json_event_obj.optJSONArray("v3"));
        v3Templates = V3template.createListFromJson(json_event_obj.optJSONArray("v3_templates"));
        // Without a pass_uses key the list stays the empty one from the field initializer.
        if (json_event_obj.has("pass_uses")) {
            pass_uses = PassUse.createListFromJson(json_event_obj.optJSONArray("pass_uses"));
        }
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getName() {
        return name;
    }

    public final String getShortName() {
        return short_name;
    }

    public final String getType() {
        return type;
    }

    public final String getDescription() {
        return description;
    }

    public final String getImageUrl() {
        return image_url;
    }

    public final Calendar getStartDate() {
        return start_date;
    }

    public final Calendar getEndDate() {
        return end_date;
    }

    public final String getOrganizationFullName() {
        return organization_full_name;
    }

    public final String getVenueName() {
        return venue_name;
    }

    public final String getVenueUrl() {
        return venue_url;
    }

    public final boolean getV3Enabled() {
        return v3_enabled;
    }

    /**
     * Returns the stored list itself, so callers that change it change this event.
     */
    public final ArrayList<V3> getV3() {
        return v3;
    }

    public final ArrayList<V3template> getV3Templates() {
        return v3Templates;
    }

    public final ArrayList<PassUse> getPassUses() {
        return pass_uses;
    }

    /**
     * Appends to the stored list in place, so every holder of the reference returned by
     * getPassUses sees the new entry.
     */
    public final void addPassUse(PassUse usage) {
        pass_uses.add(usage);
    }

    /**
     * Expects the data to hold an events array; for example {"events": [a, b]} gives two Events in
     * that order, and a missing key throws JSONException.
     */
    protected static ArrayList<Event> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
        JSONArray events = jsonResponse.getData().getJSONArray("events");
        return createListFromJson(events);
    }

    /**
     * One element that fails to parse aborts the whole list with its exception; an empty array
     * gives an empty list.
     */
    protected static ArrayList<Event> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<Event> events = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Event event = new Event(jsonArray.getJSONObject(i));
            events.add(event);
        }
        return events;
    }

    /**
     * Android calls CREATOR to rebuild Events from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeString(name);
        out.writeString(short_name);
        out.writeString(type);
        out.writeString(description);
        out.writeString(image_url);
        // Dates are written as strings and turned back into Calendars by getCalendarFromS on the
        // reading side.
        out.writeString(ApiUtility.getSFromCalendar(start_date));
        out.writeString(ApiUtility.getSFromCalendar(end_date));
        out.writeString(organization_full_name);
        out.writeString(venue_name);
        out.writeString(venue_url);
        out.writeInt((v3_enabled ? 1 : 0));
        // Lists follow in the order v3, v3Templates, pass_uses, matching the reads in the Parcel
        // constructor.
        out.writeList(v3);
        out.writeList(v3Templates);
        out.writeList(pass_uses);
    }

    /**
     * Puts a comma before each UUID once the string is non-empty; for example UUIDs a, b and c
     * give "a,b,c", and an empty list returns "".
     */
    public static String getUuidCsvFromArray(ArrayList<Event> event_list) {
        String csv = "";

        for (Event event : event_list) {
            csv += csv.length() == 0 ? "" : ",";
            csv += event.getUuid();
        }

        return csv;
    }

    @Override
    public String toString() {
        // The class name is joined directly to the label, for example
        // co.tallato.sdk.Eventnickname: Gala.
        return this.getClass().getName() + "nickname: " + this.name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
