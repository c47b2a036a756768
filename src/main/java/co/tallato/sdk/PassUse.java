/*
 * Represents one recorded use of a pass: its uuid, the time it was used and when that use expires.
 * Instances come from a JSON object, from plain values or from a Parcel. The static helpers build
 * lists from a response's "pass_uses" array and join uuids into a comma-separated string.
 * writeToParcel and the private Parcel constructor share one field order, with both calendars
 * carried as strings.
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

final class PassUse implements Parcelable {
	private static final String TAG = PassUse.class.getSimpleName();
	
	private String uuid;
	private Calendar time_used;
	private Calendar expiration;
	
	protected PassUse(JSONObject json_passuse) throws JSONException, IOException {
		this.uuid = json_passuse.getString("uuid");
		// Both timestamps arrive as strings and are turned into Calendars by ApiUtility; the keys
		// must be present or getString throws JSONException.
		this.time_used = ApiUtility.getCalendarFromS(json_passuse.getString("time_used"));
		this.expiration = ApiUtility.getCalendarFromS(json_passuse.getString("expiration"));
	}
	
	public PassUse(String uuid, Calendar time_used, Calendar expiration) {
		this.uuid = uuid;
		this.time_used = time_used;
		this.expiration = expiration;
	}
	
	public final String getUuid() {
		return this.uuid;
	}
	
	public final Calendar getTimeUsed() {
		return this.time_used;
	}
	
	public final Calendar getExpiration() {
		return this.expiration;
	}
	
	protected static ArrayList<PassUse> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
		
		JSONArray json_passuses_arr = jsonResponse.getData().getJSONArray("pass_uses");
		return createListFromJson(json_passuses_arr);
		
	}
	
	protected static ArrayList<PassUse> createListFromJson(JSONArray json_passuses_arr) throws JSONException, IOException {
		
		ArrayList<PassUse> passuses = null;
		
		// A null array yields an empty list instead of null, so callers can iterate the result
		// without checking it.
		if (json_passuses_arr == null) {
			passuses = new ArrayList<PassUse>();
		} else {
			passuses = new ArrayList<PassUse>();
			
			// This is a loop that will add every pass use to the ArrayList above
			for(int i = 0; i < json_passuses_arr.length(); i++) {
				PassUse passUse = new PassUse(json_passuses_arr.getJSONObject(i));
				passuses.add(passUse);
			}
		}
		
		return passuses;
	}
	
	/**
	 * Uses with uuids "x", "y" and "z" give "x,y,z"; an empty list gives an empty string.
	 */
	protected static String getUuidCsvFromArray(ArrayList<PassUse> passuse_array) {
		String str = "";
		for (PassUse passuse : passuse_array) {
			str += (str.length() == 0 ? "" : ",") + passuse.getUuid();
		}
		return str;
	}
	
	// ====================== Parcelable Methods ========================
	public static final Parcelable.Creator<PassUse> CREATOR = new Parcelable.Creator<PassUse>() {
		@Override
		public PassUse createFromParcel(Parcel in) {
			return new PassUse(in);
		}

		@Override
		public PassUse[] newArray(int size) {
			return new PassUse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.uuid);
		out.writeString(ApiUtility.getSFromCalendar(this.time_used));
		out.writeString(ApiUtility.getSFromCalendar(this.expiration));
	}
	
	/**
	 * Reads in the order writeToParcel writes: uuid, then time_used, then expiration.
	 */
	private PassUse(Parcel in) {
		this.uuid = in.readString();
		this.time_used = ApiUtility.getCalendarFromS(in.readString());
		this.expiration = ApiUtility.getCalendarFromS(in.readString());
	}
}
