/*
 * Holds one pass event: an event with its attributes, weight, expiration and duration rules and
 * dates. An instance is built from a server JSON object, copied from another instance or restored
 * from a Parcel. createListFromJson turns the "passevents" array of a response into a list by
 * calling the JSON constructor for each element. writeToParcel and the private Parcel constructor
 * must keep the same field order so an instance survives being passed between Android components.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassEvent implements Parcelable {
	private static final String TAG = PassEvent.class.getSimpleName();
	
	// Members
	private String uuid;
	private ArrayList<Attribute> attributes;
	private TimeBasedRule expiration_rule;
	private Calendar expiration;
	private TimeBasedRule duration_rule;
	private int weight;
	private Calendar duration_expiration;
	private Event event;
	
	/*
	 * Constructors
	 */
	
	// Copy constructor; the attributes list is shared with src
	public PassEvent(PassEvent src) {
		this.uuid = src.getUuid();
		this.attributes = src.getAttributes();
		// The rules, the dates and the event are deep-copied through their own copy constructors
		// and clone, so changing them on the copy leaves src untouched. src's expiration and
		// duration_expiration must be non-null because clone is called on them directly.
		this.expiration_rule = new TimeBasedRule(src.getExpirationRule());
		this.expiration = (Calendar)src.getExpiration().clone();
		this.duration_rule = new TimeBasedRule(src.getDurationRule());
		this.weight = src.getWeight();
		this.duration_expiration = (Calendar)src.getDurationExpiration().clone();
		this.event = new Event(src.getEvent());
	}
	
	public PassEvent(String uuid, ArrayList<Attribute> attributes,
			TimeBasedRule expiration_rule, Calendar expiration,
			TimeBasedRule duration_rule, int weight,
			Calendar duration_expiration, Event event) {
		this.uuid = uuid;
		this.attributes = attributes;
		this.expiration_rule = expiration_rule;
		this.expiration = expiration;
		this.duration_rule = duration_rule;
		this.weight = weight;
		this.duration_expiration = duration_expiration;
		this.event = event;
	}
	
	// Constructor parsing a pass event JSON object
	protected PassEvent(JSONObject json_passevent_obj) throws JSONException, IOException {
		this.uuid = json_passevent_obj.getString("uuid");
		
		// Here we'll make the attribute object array from the returning JSON
		this.attributes = new ArrayList<Attribute>();
		JSONArray json_attributes_arr = json_passevent_obj.getJSONArray("attributes");
		
		Gson gson = new Gson();
		// Gson maps the "attributes" array straight into Attribute objects, replacing the empty
		// list created just above.
		this.attributes = gson.fromJson(json_attributes_arr.toString(), new TypeToken<ArrayList<Attribute>>(){}.getType());
		
		// An empty "expiration_rule" object means no rule and leaves the field null; the key
		// itself must exist or getJSONObject throws JSONException. duration_rule below follows the
		// same rule.
		this.expiration_rule = (json_passevent_obj.getJSONObject("expiration_rule").length()>0)?new TimeBasedRule(json_passevent_obj.getJSONObject("expiration_rule")):null;
		this.expiration = ApiUtility.getCalendarFromS(json_passevent_obj.getString("expiration"));
		this.duration_rule = (json_passevent_obj.getJSONObject("duration_rule").length()>0)?new TimeBasedRule(json_passevent_obj.getJSONObject("duration_rule")):null;
		this.weight = json_passevent_obj.getInt("weight");
		this.duration_expiration = ApiUtility.getCalendarFromS(json_passevent_obj.getString("duration_expiration"));
		// getEvent later exposes this Event, and the comparators read its pass uses.
		this.event = new Event(json_passevent_obj.getJSONObject("event"));
	}
	
	
	
	/**
	 * Getters
	 */
	public final String getUuid() {
		return this.uuid;
	}
	
	public final ArrayList<Attribute> getAttributes() {
		return this.attributes;
	}
	
	public final TimeBasedRule getExpirationRule() {
		return this.expiration_rule;
	}
	
	public final Calendar getExpiration() {
		return this.expiration;
	}
	
	public final TimeBasedRule getDurationRule() {
		return this.duration_rule;
	}
	
	public final int getWeight() {
		return this.weight;
	}
	
	public final Calendar getDurationExpiration() {
		return this.duration_expiration;
	}
	
	public final Event getEvent() {
		return this.event;
	}
	
	/**
	 * Setters
	 */
	public final void setDurationExpiration(Calendar cal) {
		this.duration_expiration = cal;
	}
	
	// Builds the pass event list from a JSON response
	protected static ArrayList<PassEvent> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
		
		// Here we're getting the "passevents" array in the JSON "data" response
		JSONArray json_events_arr = jsonResponse.getData().getJSONArray("passevents");
		return createListFromJson(json_events_arr);
		
	}
	
	/**
	 * Parses each element in array order with the JSON constructor; a malformed element throws,
	 * and no partial list is returned.
	 */
	protected static ArrayList<PassEvent> createListFromJson(JSONArray json_events_arr) throws JSONException, IOException {
		
		// Create an ArrayList to hold all of the objects
		ArrayList<PassEvent> passevents = new ArrayList<PassEvent>();
		
		// This is a loop that will add every pass event to the ArrayList above
		for(int i = 0; i < json_events_arr.length(); i++) {
			PassEvent passEvent = new PassEvent(json_events_arr.getJSONObject(i));
			passevents.add(passEvent);
			
		}
		
		return passevents;
	}
	
	/**
	 * Linear scan that returns the value of the first attribute whose key equals key, or null when
	 * no attribute matches.
	 */
	public final String getAttribute(String key) {
		
		// Look through the attributes array and look for the KVPair
		for(Attribute attr: this.attributes) {
			if(attr.getKey().equals(key)) {
				return attr.getValue();
				
			}
		}
		
		return null;
	}
	
	/**
	 * Joins the uuids with commas and no spaces, so events with uuids "a" and "b" give "a,b"; an
	 * empty list gives an empty string.
	 */
	protected static final String getUuidCsvFromArray(ArrayList<PassEvent> passevent_arr) {
		String str = "";
		for (PassEvent passevent : passevent_arr) {
			str += (str.length() == 0 ? "" : ",") + passevent.getUuid();
		}
		return str;
	}
	
	// ============ Parcelable Methods ================	
	public static final Parcelable.Creator<PassEvent> CREATOR = new Parcelable.Creator<PassEvent>(){
		@Override
		public PassEvent createFromParcel(Parcel in) {
			return new PassEvent(in);
		}

		@Override
		public PassEvent[] newArray(int size) {
			return new PassEvent[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.uuid);
		// The attribute count is written ahead of the list only so the reader can skip it;
		// readList restores the entries themselves.
		out.writeInt(this.attributes.size());
		out.writeList(this.attributes);
		out.writeParcelable(this.expiration_rule, flags);
		// Calendars travel as strings made by ApiUtility and are parsed back with getCalendarFromS
		// on read.
		out.writeString(ApiUtility.getSFromCalendar(this.expiration));
		out.writeParcelable(this.duration_rule, flags);
		out.writeInt(this.weight);
		out.writeString(ApiUtility.getSFromCalendar(this.duration_expiration));
		out.writeParcelable(this.event, flags);
		
	}
	
	private PassEvent(Parcel in) {
		this.uuid = in.readString();
		// Discards the attribute count written by writeToParcel; reads must follow the write order
		// exactly, or every later field is misread.
		in.readInt();
		this.attributes = new ArrayList<Attribute>();
		in.readList(this.attributes, Attribute.class.getClassLoader());
		this.expiration_rule = (TimeBasedRule)in.readParcelable(TimeBasedRule.class.getClassLoader());
		this.expiration = ApiUtility.getCalendarFromS(in.readString());
		this.duration_rule = (TimeBasedRule)in.readParcelable(TimeBasedRule.class.getClassLoader());
		this.weight = in.readInt();
		this.duration_expiration = ApiUtility.getCalendarFromS(in.readString());
		this.event = (Event)in.readParcelable(Event.class.getClassLoader());
	}

}
