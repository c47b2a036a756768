/*
 * Holds a server-defined rule for when a time window ends and computes that end from a start time.
 * A rule combines a relative offset, after_value counted in after_unit, with optional absolute
 * fields from at_year to at_second read in at_timezone, each left at fallBack when unset. Rules
 * are built from JSON, copied or restored from a Parcel. getWindowEnd applies the offset first,
 * then pins each set field finer than the offset unit.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeBasedRule implements Parcelable {

	private final static String TAG = TimeBasedRule.class.getSimpleName();

	/**
	 * Marks an unset number; YEAR through SECOND run from coarsest to finest, and getWindowEnd
	 * relies on that order when comparing after_unit with them.
	 */
	public final static int fallBack = -1;
	public final static int YEAR = 1;
	public final static int MONTH = 2;
	public final static int WEEK = 3;
	public final static int DAY = 4;
	public final static int HOUR = 5;
	public final static int MINUTE = 6;
	public final static int SECOND = 7;

	private String uuid;
	private String name;
	private int after_value;
	private int after_unit;
	private int at_year;
	private int at_month;
	private int at_day;
	private int at_hour;
	private int at_minute;
	private int at_second;
	private TimeZone at_timezone;

	/**
	 * uuid, name and at_timezone are required and throw JSONException when absent; every numeric
	 * field falls back to -1. An unknown time zone ID yields GMT, as TimeZone.getTimeZone does.
	 */
	protected TimeBasedRule(JSONObject json_timebasedrule_obj) throws JSONException, IOException {
		uuid = json_timebasedrule_obj.getString("uuid");
		name = json_timebasedrule_obj.getString("name");
		after_value = json_timebasedrule_obj.optInt("after_value", fallBack);
		after_unit = json_timebasedrule_obj.optInt("after_unit", fallBack);
		at_year = json_timebasedrule_obj.optInt("at_year", fallBack);
		at_month = json_timebasedrule_obj.optInt("at_month", fallBack);
		at_day = json_timebasedrule_obj.optInt("at_day", fallBack);
		at_hour = json_timebasedrule_obj.optInt("at_hour", fallBack);
		at_minute = json_timebasedrule_obj.optInt("at_minute", fallBack);
		at_second = json_timebasedrule_obj.optInt("at_second", fallBack);
		at_timezone = TimeZone.getTimeZone(json_timebasedrule_obj
				.getString("at_timezone"));
	}

	public TimeBasedRule(String uuid, String name, int after_value, int after_unit, int at_year,
						 int at_month, int at_day, int at_hour, int at_minute, int at_second,
						 TimeZone at_timezone) {
		this.uuid = uuid;
		this.name = name;
		this.after_value = after_value;
		this.after_unit = after_unit;
		this.at_year = at_year;
		this.at_month = at_month;
		this.at_day = at_day;
		this.at_hour = at_hour;
		this.at_minute = at_minute;
		this.at_second = at_second;
		this.at_timezone = at_timezone;
	}

	/**
	 * Reads through the getters; src must have a time zone, because its ID is read to build this
	 * copy's zone.
	 */
	public TimeBasedRule(TimeBasedRule src)	{
		this.uuid = src.getUuid();
		this.name = src.getName();
		this.after_value = src.getAfterValue();
		this.after_unit = src.getAfterUnit();
		this.at_year = src.getAtYear();
		this.at_month = src.getAtMonth();
		this.at_day = src.getAtDay();
		this.at_hour = src.getAtHour();
		this.at_minute = src.getAtMinute();
		this.at_second = src.getAtSecond();
		this.at_timezone = TimeZone.getTimeZone(src.getAtTimezone().getID());
	}


	public final String getUuid() {
		return uuid;
	}

	public final String getName() {
		return name;
	}

	public final int getAfterValue() {
		return after_value;
	}

	public final int getAfterUnit() {
		return after_unit;
	}

	public final int getAtYear() {
		return at_year;
	}

	public final int getAtMonth() {
		return at_month;
	}

	public final int getAtDay() {
		return at_day;
	}

	public final int getAtHour() {
		return at_hour;
	}

	public final int getAtMinute() {
		return at_minute;
	}

	public final int getAtSecond() {
		return at_second;
	}

	public final TimeZone getAtTimezone() {
		return at_timezone;
	}

	/**
	 * Works on a clone, so the caller's calendar is left unchanged, and does the arithmetic in the
	 * rule's zone.
	 */
	public final Calendar getWindowEnd(Calendar windowStartTime) {
		Calendar windowEndTime = (Calendar) windowStartTime.clone();
		java.util.TimeZone savedTimeZone = windowEndTime.getTimeZone();
		windowEndTime.setTimeZone(at_timezone);
		// An after_unit outside 1 to 7, including -1, adds nothing.
		switch (after_unit) {
			case YEAR:
				windowEndTime.add(Calendar.YEAR, after_value);
				break;
			case MONTH:
				windowEndTime.add(Calendar.MONTH, after_value);
				break;
			case WEEK:
				windowEndTime.add(Calendar.WEEK_OF_MONTH, after_value);
				break;
			case DAY:
				windowEndTime.add(Calendar.DATE, after_value);
				break;
			case HOUR:
				windowEndTime.add(Calendar.HOUR_OF_DAY, after_value);
				break;
			case MINUTE:
				windowEndTime.add(Calendar.MINUTE, after_value);
				break;
			case SECOND:
				windowEndTime.add(Calendar.SECOND, after_value);
				break;
			default:
				break;
		}
		// Each absolute field applies only when it is finer than the offset unit. Example:
		// after_unit DAY (4), after_value 1, at_hour 23, at_minute 59, at_second 59, others -1; a
		// 10:00 start moves to 10:00 the next day, then 4 < 7, 6 and 5 pin it to 23:59:59, while 4
		// < 4 fails so the day is left alone.
		if (after_unit < SECOND) {
			if (at_second != fallBack) {
				windowEndTime.set(Calendar.SECOND, at_second);
			}
		}
		if (after_unit < MINUTE) {
			if (at_minute != fallBack) {
				windowEndTime.set(Calendar.MINUTE, at_minute);
			}
		}
		if (after_unit < HOUR) {
			if (at_hour != fallBack) {
				windowEndTime.set(Calendar.HOUR_OF_DAY, at_hour);
			}
		}
		if (after_unit < DAY) {
			if (at_day != fallBack) {
				windowEndTime.set(Calendar.DAY_OF_MONTH, at_day);
			}
		}
		// The rule's month is 1-based and Calendar's is 0-based, hence the minus one.
		if (after_unit < MONTH) {
			if (at_month != fallBack) {
				windowEndTime.set(Calendar.MONTH, at_month - 1);
			}
		}
		// Reached only when after_unit is below YEAR, such as -1, so a year is pinned only for
		// rules without a usable offset unit.
		if (after_unit < YEAR) {
			if (at_year != fallBack) {
				windowEndTime.set(Calendar.YEAR, at_year);
			}
		}
        Log.d(TAG + ".getWindowEnd()", "Window end time: " + ApiUtility.getSFromCalendar(windowEndTime));
		// The calendar is handed back in the caller's original zone.
		windowEndTime.setTimeZone(savedTimeZone);
        Log.d(TAG + ".getWindowEnd()", "Window end time after setTimeZone(): " + ApiUtility.getSFromCalendar(windowEndTime));
		// A result already before now is moved one day forward, only once, so an end more than a
		// day in the past stays in the past.
		if (windowEndTime.before(new GregorianCalendar())) {
			windowEndTime.add(Calendar.DATE, 1);
            Log.d(TAG + ".getWindowEnd()", "Window end time after BMZero Day " + ApiUtility.getSFromCalendar(windowEndTime));
		}
		return windowEndTime;
	}

	protected static ArrayList<TimeBasedRule> createListFromJson(JsonResponse jsonResponse)
			throws JSONException, IOException {
		// The rule array is expected under timebasedrules in the response data.
		JSONArray timeBasedRules
				= jsonResponse.getData().getJSONArray("timebasedrules");
		return createListFromJson(timeBasedRules);
	}

	/**
	 * Any element missing a required key throws, and no partial list is returned.
	 */
	protected static ArrayList<TimeBasedRule> createListFromJson(JSONArray jsonArray)
			throws JSONException, IOException {
		ArrayList<TimeBasedRule> timeBasedRules
				= new ArrayList<TimeBasedRule>();
		for (int i = 0; i < jsonArray.length(); i++) {
			TimeBasedRule timeBasedRule
					= new TimeBasedRule(jsonArray.getJSONObject(i));
			timeBasedRules.add(timeBasedRule);
		}
		return timeBasedRules;
	}

	/* start - parcelable interface methods */

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes two strings, eight ints and the zone ID; the Parcel constructor must read them back
	 * in exactly this order.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(uuid);
		out.writeString(name);
		out.writeInt(after_value);
		out.writeInt(after_unit);
		out.writeInt(at_year);
		out.writeInt(at_month);
		out.writeInt(at_day);
		out.writeInt(at_hour);
		out.writeInt(at_minute);
		out.writeInt(at_second);
		out.writeString(at_timezone.getID());
	}

	// this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
	public static final Parcelable.Creator<TimeBasedRule> CREATOR = new Parcelable.Creator<TimeBasedRule>() {
		public TimeBasedRule createFromParcel(Parcel in) {
			return new TimeBasedRule(in);
		}

		public TimeBasedRule[] newArray(int size) {
			return new TimeBasedRule[size];
		}
	};

	private TimeBasedRule(Parcel in) {
		uuid = in.readString();
		name = in.readString();
		after_value = in.readInt();
		after_unit = in.readInt();
		at_year = in.readInt();
		at_month = in.readInt();
		at_day = in.readInt();
		at_hour = in.readInt();
		at_minute = in.readInt();
		at_second = in.readInt();
		at_timezone = TimeZone.getTimeZone(in.readString());
	}
	/* end - parcelable interface methods */

}
