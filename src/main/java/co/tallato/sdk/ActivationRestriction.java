/*
 * Holds one activation cutoff, parsed from JSON or rebuilt from a Parcel, and decides whether a
 * given moment is past it. Each cutoff date or time field is optional and stored as -1 when
 * absent. passedRestriction turns a copy of the caller's Calendar into the cutoff instant by
 * overwriting fields from year down to second, then compares the two instants in the direction
 * chosen by type. Static helpers build lists from a JSON array and join uuids into CSV, and the
 * Parcelable members write and read the fields in one fixed order.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @warning This object is sealed into final and final methods because it is used in constructors.
 *  Subclass at your own risk.
 */
public class ActivationRestriction implements Parcelable {
  private static final String TAG = ActivationRestriction.class.getSimpleName();
  private String  uuid;
  /**
   * Chooses the comparison in passedRestriction: when true, the restriction is passed while the
   * cutoff is still after the current time; when false, it is passed once the cutoff is before it.
   */
  private boolean type;
  /**
   * The cutoff fields hold -1 when not given, and cutoff_month is 1-based (1 is January).
   */
  private int     cutoff_year;
  private int     cutoff_month;
  private int     cutoff_day;
  private int     cutoff_hour;
  private int     cutoff_minute;
  private int     cutoff_second;
  private TimeZone cutoff_timezone;

  protected ActivationRestriction(JSONObject json_activationrestriction_obj)
          throws JSONException, IOException {
    // uuid, type and cutoff_timezone are required, and getString or getBoolean throws
    // JSONException when one is missing; the six cutoff fields are optional and fall back to -1.
    uuid = json_activationrestriction_obj.getString("uuid");
    type = json_activationrestriction_obj.getBoolean("type");
    cutoff_year = json_activationrestriction_obj.optInt("cutoff_year", -1);
    cutoff_month = json_activationrestriction_obj.optInt("cutoff_month", -1);
    cutoff_day = json_activationrestriction_obj.optInt("cutoff_day", -1);
    cutoff_hour = json_activationrestriction_obj.optInt("cutoff_hour", -1);
    cutoff_minute = json_activationrestriction_obj.optInt("cutoff_minute", -1);
    cutoff_second = json_activationrestriction_obj.optInt("cutoff_second", -1);

    // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad zone string gives
    // GMT instead of an error.
    cutoff_timezone = TimeZone.getTimeZone(json_activationrestriction_obj.getString("cutoff_timezone"));
  }

  public final String getUuid() {
    return uuid;
  }

  public final boolean getType() {
    return type;
  }

  public final int getCutoffYear() {
    return cutoff_year;
  }

  public final int getCutoffMonth() {
    return cutoff_month;
  }

  public final int getCutoffDay() {
    return cutoff_day;
  }

  public final int getCutoffHour() {
    return cutoff_hour;
  }

  public final int getCutoffMinute() {
    return cutoff_minute;
  }

  public final int getCutoffSecond() {
    return cutoff_second;
  }

  public final TimeZone getCutoffTimezone() {
    return cutoff_timezone;
  }

  /**
   * Returns whether we've passed an activation restriction.
   *
   * @param currentTime For best results pass Calendar.getInstance().
   * @return True if the current time passes the activation restriction.
   */
  public final boolean passedRestriction(Calendar currentTime) {
    // Convert the restriction Calendar time
    Calendar restrictionTime = (Calendar) currentTime.clone();
    // The clone leaves the caller's Calendar untouched, and changing the zone keeps the same
    // instant while making the field sets below count in the cutoff's zone.
    restrictionTime.setTimeZone(cutoff_timezone);


    // Set the fields from largest to smallest
    // How it works:
    //   Find a restriction field that's set and set it. Each subsequent field is either set if it is defined
    //    or set to the minimum value.
    boolean zeroRemaining = false;
    // Fields above the first one given keep the current time's values, and every unset field below
    // it is reset to its minimum. Example: with only day 15 and hour 9 given, year and month stay
    // as now, the day becomes 15, the hour 9, and minute and second 0.
    if(cutoff_year > -1) {
      restrictionTime.set(Calendar.YEAR, cutoff_year);

      zeroRemaining = true;
    }

    if(cutoff_month > -1) {
      // Calendar months are 0-based, so a stored month of 3 (March) is set as 2.
      restrictionTime.set(Calendar.MONTH, cutoff_month - 1);

      zeroRemaining = true;
    }else if(zeroRemaining == true) {
      restrictionTime.set(Calendar.MONTH, 0);    // January
    }

    if(cutoff_day > -1) {
      restrictionTime.set(Calendar.DAY_OF_MONTH, cutoff_day);

      zeroRemaining = true;
    }else if(zeroRemaining == true) {
      restrictionTime.set(Calendar.DAY_OF_MONTH, 1);
    }

    if(cutoff_hour > -1) {
      restrictionTime.set(Calendar.HOUR_OF_DAY, cutoff_hour);

      zeroRemaining = true;
    }else if(zeroRemaining == true) {
      restrictionTime.set(Calendar.HOUR_OF_DAY, 0);
    }

    if(cutoff_minute > -1) {
      restrictionTime.set(Calendar.MINUTE, cutoff_minute);

      zeroRemaining = true;
    }else if(zeroRemaining == true) {
      restrictionTime.set(Calendar.MINUTE, 0);
    }

    // Seconds are the last field, so there is nothing left below to reset and zeroRemaining is not
    // updated.
    if(cutoff_second > -1) {
      restrictionTime.set(Calendar.SECOND, cutoff_second);
    }else if(zeroRemaining == true) {
      restrictionTime.set(Calendar.SECOND, 0);
    }

    // Milliseconds are never reset, and if every cutoff field is -1 the copy holds the same
    // instant as currentTime, so after and before are both false and the result is false.
    return type ? restrictionTime.getTime().after(currentTime.getTime()):
                  restrictionTime.getTime().before(currentTime.getTime());
  }

  /**
   * Creates an ArrayList of ActivationRestrictions from a JsonResponse.
   *
   * @param jsonResponse Requires key 'activationrestrictions' which should be a JSONArray.
   */
  protected static ArrayList<ActivationRestriction> createListFromJson(JsonResponse jsonResponse)
          throws JSONException, IOException {
    // getJSONArray throws JSONException when the data has no activationrestrictions array.
    JSONArray activationRestrictions = jsonResponse.getData().getJSONArray("activationrestrictions");

    return createListFromJson(activationRestrictions);
  }

  /**
   * Creates an ArrayList of ActivationRestrictions from a JSONArray
   *
   * @param jsonArray Json array of activation restrictions.
   */
  protected static ArrayList<ActivationRestriction> createListFromJson(JSONArray jsonArray)
          throws JSONException, IOException {
    ArrayList<ActivationRestriction> activationRestrictions = new ArrayList<ActivationRestriction>();

    // If any element fails to parse, the exception leaves the method and no partial list is
    // returned.
    for(int i = 0; i < jsonArray.length(); ++i) {
      ActivationRestriction activationRestriction = new ActivationRestriction(jsonArray.getJSONObject(i));

      activationRestrictions.add(activationRestriction);
    }

    return activationRestrictions;
  }

  /**
   * Joins the uuids with commas and no trailing separator: uuids a and b give "a,b", and an empty
   * list gives "".
   */
  protected static final String getUuidCsvFromArray(ArrayList<ActivationRestriction> activationRestrictions) {
    String csv = "";
    for(ActivationRestriction activationRestriction : activationRestrictions)
      csv += (csv.length() == 0 ? "" : ",") + activationRestriction.getUuid();

    return csv;
  }

  //region Parcelable
  public ActivationRestriction(String uuid,
                               boolean type,
                               int cutoff_year,
                               int cutoff_month,
                               int cutoff_day,
                               int cutoff_hour,
                               int cutoff_minute,
                               int cutoff_second,
                               TimeZone cutoff_timezone) {
    // Stores the values as given without checking them; callers use -1 for absent cutoff fields
    // and a 1-based month, matching the JSON constructor.
    this.uuid = uuid;
    this.type = type;
    this.cutoff_year = cutoff_year;
    this.cutoff_month = cutoff_month;
    this.cutoff_day = cutoff_day;
    this.cutoff_hour = cutoff_hour;
    this.cutoff_minute = cutoff_minute;
    this.cutoff_second = cutoff_second;
    this.cutoff_timezone = cutoff_timezone;
  }

  public ActivationRestriction(ActivationRestriction src) {
    this.uuid = src.getUuid();
    this.type = src.getType();
    this.cutoff_year = src.getCutoffYear();
    this.cutoff_month = src.getCutoffMonth();
    this.cutoff_day = src.getCutoffDay();
    this.cutoff_hour = src.getCutoffHour();
    this.cutoff_minute = src.getCutoffMinute();
    this.cutoff_second = src.getCutoffSecond();
    // TimeZone is mutable, so the copy gets its own clone and a change to one zone does not reach
    // the other.
    this.cutoff_timezone = (TimeZone) src.getCutoffTimezone().clone();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The write order here must match the read order in the Parcel constructor, because a Parcel
    // is read back purely by position.
    out.writeString(uuid);
    // The boolean goes in as 1 or 0, and reading it back treats only 1 as true.
    out.writeInt(type ? 1 : 0);
    out.writeInt(cutoff_year);
    out.writeInt(cutoff_month);
    out.writeInt(cutoff_day);
    out.writeInt(cutoff_hour);
    out.writeInt(cutoff_minute);
    out.writeInt(cutoff_second);
    // Only the zone ID is written; reading it back looks the zone up again through
    // TimeZone.getTimeZone.
    out.writeString(cutoff_timezone.getID());
  }

  public static final Parcelable.Creator<ActivationRestriction> CREATOR
          = new Parcelable.Creator<ActivationRestriction>() {
    public ActivationRestriction createFromParcel(Parcel in) {
      return new ActivationRestriction(in);
    }

    public ActivationRestriction[] newArray(int size) {
      return new ActivationRestriction[size];
    }
  };

  /**
   * Reads the fields in the same order writeToParcel wrote them; CREATOR is the only caller.
   */
  private ActivationRestriction(Parcel in) {
    uuid = in.readString();
    type = in.readInt() == 1;
    cutoff_year = in.readInt();
    cutoff_month = in.readInt();
    cutoff_day = in.readInt();
    cutoff_hour = in.readInt();
    cutoff_minute = in.readInt();
    cutoff_second = in.readInt();
    cutoff_timezone = TimeZone.getTimeZone(in.readString());
  }
  //endregion Parcelable
}
