/*
 * Holds one record parsed from JSON: an id, a start and an end time, a list of animation image
 * ids, a list of integer animation directions and a list of color strings. Instances come from a
 * JSON object, from explicit values, from a copy of another instance, or from a Parcel.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order. The
 * CSV helpers join values with commas, and createListFromJson turns an array of objects into a
 * list of instances.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class V3 implements Parcelable {
	private static final String TAG = V3.class.getSimpleName();

	@SerializedName("uuid")			@Expose	private String uuid;
	@SerializedName("time_start")	@Expose	private Calendar time_start;
	@SerializedName("time_end")		@Expose	private Calendar time_end;
	@SerializedName("animation_images")	@Expose	private ArrayList<String> animation_image_uuids;
	@SerializedName("animation_directions")	@Expose	private ArrayList<Integer> animation_directions;
	@SerializedName("colors")		@Expose	private ArrayList<String> colors;

	/**
	 * getString and getJSONArray throw JSONException when a key is missing, so all six keys are
	 * required. The two times are parsed from strings by ApiUtility.getCalendarFromS.
	 */
	public V3(JSONObject json_v3_obj) throws JSONException, IOException {
		this.uuid = json_v3_obj.getString("uuid");
		this.time_start = ApiUtility.getCalendarFromS(json_v3_obj.getString("time_start"));
		this.time_end = ApiUtility.getCalendarFromS(json_v3_obj.getString("time_end"));

		JSONArray json_animation_image_uuids_arr = json_v3_obj.getJSONArray("animation_images");
		// The capacity is only an upper bound, because repeated ids are dropped. For example,
		// ["a","b","a"] becomes ["a","b"].
		this.animation_image_uuids = new ArrayList(json_animation_image_uuids_arr.length());
		for (int i = 0; i < json_animation_image_uuids_arr.length(); i++) {
			// duplicates are skipped, so append rather than insert at the source index
			if (!animation_image_uuids.contains(json_animation_image_uuids_arr.getString(i)))
				animation_image_uuids.add(json_animation_image_uuids_arr.getString(i));
		}

		// Unlike the image ids, directions and colors keep repeats and source order. add(i, ...)
		// appends here, because the list grows by exactly one on each pass.
		JSONArray json_animation_directions_arr = json_v3_obj.getJSONArray("animation_directions");
		this.animation_directions = new ArrayList(json_animation_directions_arr.length());
		for (int i = 0; i < json_animation_directions_arr.length(); i++) {
			animation_directions.add(i, json_animation_directions_arr.getInt(i));
		}

		JSONArray json_colors_arr = json_v3_obj.getJSONArray("colors");
		this.colors = new ArrayList(json_colors_arr.length());
		for (int i = 0; i < json_colors_arr.length(); i++) {
			colors.add(i, json_colors_arr.getString(i));
		}
	}

	/**
	 * Stores the given references as they are, so the caller's lists and Calendars are shared with
	 * this instance.
	 */
	public V3(
			String uuid,
			Calendar time_start,
            Calendar time_end,
            ArrayList<String> animation_image_uuids,
            ArrayList<Integer> animation_directions,
            ArrayList<String> colors
	) {
		this.uuid = uuid;
		this.time_start = time_start;
		this.time_end = time_end;
		this.animation_image_uuids = animation_image_uuids;
		this.animation_directions = animation_directions;
		this.colors = colors;
	}

	/**
	 * Clones both Calendars and copies all three lists, so changing the copy's times or lists
	 * leaves src untouched. A null time or list in src throws NullPointerException.
	 */
	public V3(V3 src) {
		this.uuid = src.getUuid();
		this.time_start = (Calendar)src.getTimeStart().clone();
		this.time_end = (Calendar)src.getTimeEnd().clone();
		this.animation_image_uuids = new ArrayList(src.getAnimationImageUuids());
		this.animation_directions = new ArrayList(src.getAnimationDirections());
		this.colors = new ArrayList(src.getColors());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Times are written as strings and parsed back in the Parcel constructor. The order of
		// these six writes is the contract that constructor reads against.
		out.writeString(uuid);
		out.writeString(ApiUtility.getSFromCalendar(time_start));
		out.writeString(ApiUtility.getSFromCalendar(time_end));
		out.writeList(animation_image_uuids);
		out.writeList(animation_directions);
		out.writeList(colors);
	}

	/**
	 * Parcelable requires this creator; it rebuilds instances through the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<V3> CREATOR
			= new Parcelable.Creator<V3>() {
		public V3 createFromParcel(Parcel in) {
			return new V3(in);
		}

		public V3[] newArray(int size) {
			return new V3[size];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel wrote. Swapping any two reads would put values in
	 * the wrong fields.
	 */
	private V3(Parcel in) {
		this.uuid = in.readString();
		this.time_start = ApiUtility.getCalendarFromS(in.readString());
		this.time_end = ApiUtility.getCalendarFromS(in.readString());

		this.animation_image_uuids = new ArrayList<String>();
		in.readList(this.animation_image_uuids, String.class.getClassLoader());

		this.animation_directions = new ArrayList<Integer>();
		in.readList(this.animation_directions, Integer.class.getClassLoader());

		this.colors = new ArrayList<String>();
		in.readList(this.colors, String.class.getClassLoader());
	}

	public final String getUuid() { return this.uuid; }

	public final Calendar getTimeStart() { return this.time_start; }

	public final Calendar getTimeEnd() { return this.time_end; }

	public final ArrayList<String> getAnimationImageUuids() { return this.animation_image_uuids; }

	public final ArrayList<Integer> getAnimationDirections() { return this.animation_directions; }

	public final ArrayList<String> getColors() { return this.colors; }

	/**
	 * A comma goes before each id once the string is non-empty. For example, ids a, b, c give
	 * "a,b,c", and an empty list gives "".
	 */
	protected final static String getUuidCsvFromArray(ArrayList<V3> v3s) {
		String csv = "";
		for (V3 v3 : v3s) {
			csv = csv + (csv.length() == 0 ? "" : ",") + v3.getUuid();
		}
		return csv;
	}

	protected String getAnimationImageUuidsCsv() {
		String csv = "";
		for (String str : animation_image_uuids) {
			csv = csv + (csv.length() == 0 ? "" : ",") + str;
		}
		return csv;
	}

	/**
	 * Integers are turned into text by concatenation, so [1, 0, 3] gives "1,0,3".
	 */
	protected String getAnimationDirectionsCsv() {
		String csv = "";
		for (Integer i : animation_directions) {
			csv = csv + (csv.length() == 0 ? "" : ",") + i;
		}
		return csv;
	}

	protected String getColorsCsv() {
		String csv = "";
		for (String str : colors) {
			csv = csv + (csv.length() == 0 ? "" : ",") + str;
		}
		return csv;
	}

	/**
	 * Reads the "v3s" array from the response's data object. getJSONArray throws JSONException if
	 * that key is absent.
	 */
	protected static ArrayList<V3> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
		JSONArray jsonArray = jsonResponse.getData().getJSONArray("v3s");
		return createListFromJson(jsonArray);
	}

	/**
	 * Returns null only for a null array; an empty array yields an empty list. An element that
	 * fails to parse aborts the whole call with its exception.
	 */
	protected static ArrayList<V3> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
		ArrayList<V3> v3s = null;

		if (jsonArray != null) {
			v3s = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				V3 v3obj = new V3(jsonArray.getJSONObject(i));
				v3s.add(v3obj);
			}
		}

		return v3s;
	}
}
