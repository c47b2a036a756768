/*
 * Represents a user account that is parsed from an API JSON object and carried between Android
 * components as a Parcelable. Data comes in through the JSON constructor, the all-field
 * constructor, or the static list builders, which build one User per element of a "users" array.
 * It goes out through the getters or writeToParcel. In both the JSON and Parcel paths, timestamps
 * travel as strings converted by ApiUtility and the time zone travels as its ID. The class has no
 * setters.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class User implements Parcelable {
    private final static String TAG = User.class.getSimpleName();

    private String uuid;
    private String username;
    private String email;
    private String full_name;
    private Calendar last_login_time;
    private String mobile;
    private int total_logins;
    private TimeZone timezone;
    private String url;
    private String class_type;
    private String status;
    private String type;
    private Calendar time_created;
    private Calendar time_modified;

    /**
     * Every key is read with a get method, so a missing key throws JSONException and no User is
     * built; there are no defaults. The three timestamps go through ApiUtility.getCalendarFromS,
     * the same helper used when rebuilding from a Parcel.
     */
    protected User(JSONObject json_user_obj) throws JSONException, IOException{
        this.uuid = json_user_obj.getString("uuid");
        this.username = json_user_obj.getString("username");
        this.email = json_user_obj.getString("email");
        this.full_name = json_user_obj.getString("full_name");
        this.last_login_time = ApiUtility.getCalendarFromS(json_user_obj.getString("last_login_time"));
        this.mobile = json_user_obj.getString("mobile");
        this.total_logins = json_user_obj.getInt("total_logins");
        // An ID such as "Europe/Paris" yields that zone, while TimeZone.getTimeZone turns an
        // unrecognized ID into GMT instead of failing.
        this.timezone = TimeZone.getTimeZone(json_user_obj.getString("timezone"));
        this.url = json_user_obj.getString("url");
        this.class_type = json_user_obj.getString("class_type");
        this.status = json_user_obj.getString("status");
        this.type = json_user_obj.getString("type");
        this.time_created = ApiUtility.getCalendarFromS(json_user_obj.getString("time_created"));
        this.time_modified = ApiUtility.getCalendarFromS(json_user_obj.getString("time_modified"));
    }

    public User(String uuid, String username, String email, String full_name, Calendar last_login_time, String mobile, int total_logins, TimeZone timezone, String url, String class_type, String status, String type, Calendar time_created, Calendar time_modified){
        this.uuid = uuid;
        this.username = username;
        this.email = email;
        this.full_name = full_name;
        this.last_login_time = last_login_time;
        this.mobile = mobile;
        this.total_logins = total_logins;
        this.timezone = timezone;
        this.url = url;
        this.class_type = class_type;
        this.status = status;
        this.type = type;
        this.time_created = time_created;
        this.time_modified = time_modified;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getUsername() {
        return username;
    }

    public final String getEmail() {
        return email;
    }

    public final String getFullName() {
        return full_name;
    }

    /**
     * Returns the stored Calendar instance itself, so a caller that changes it also changes this
     * User; the same holds for getTimeCreated and getTimeModified.
     */
    public final Calendar getLastLoginTime() {
        return last_login_time;
    }

    public final String getMobile() {
        return mobile;
    }

    public final int getTotalLogins() {
        return total_logins;
    }

    public final TimeZone getTimezone() {
        return timezone;
    }

    public final String getUrl() {
        return url;
    }

    public final String getClassType() {
        return class_type;
    }

    public final String getStatus() {
        return status;
    }

    public final String getType() {
        return type;
    }

    public final Calendar getTimeCreated() {
        return time_created;
    }

    public final Calendar getTimeModified() {
        return time_modified;
    }

    /**
     * Expects the response data object to hold a "users" array; if that key is missing,
     * getJSONArray throws JSONException.
     */
    protected static ArrayList<User> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
        JSONArray users = jsonResponse.getData().getJSONArray("users");
        return createListFromJson(users);
    }

    /**
     * Keeps the array order and returns an empty list for an empty array. It stops at the first
     * element that is not an object or lacks a key, so no partial list is ever returned.
     */
    protected static ArrayList<User> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<User> users = new ArrayList<User>();

        for(int i = 0; i < jsonArray.length(); i++){
            User user = new User(jsonArray.getJSONObject(i));
            users.add(user);
        }

        return users;
    }


    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.uuid);
        parcel.writeString(this.username);
        parcel.writeString(this.email);
        parcel.writeString(this.full_name);
        parcel.writeString(ApiUtility.getSFromCalendar(this.last_login_time));
        parcel.writeString(this.mobile);
        parcel.writeInt(this.total_logins);
        parcel.writeString(this.timezone.getID());
        parcel.writeString(this.url);
        parcel.writeString(this.class_type);
        parcel.writeString(this.status);
        parcel.writeString(this.type);
        parcel.writeString(ApiUtility.getSFromCalendar(this.time_created));
        parcel.writeString(ApiUtility.getSFromCalendar(this.time_modified));
    }

    /**
     * Mirrors writeToParcel step by step and is reachable only through CREATOR.
     */
    private User(Parcel in) {
        this.uuid = in.readString();
        this.username = in.readString();
        this.email = in.readString();
        this.full_name = in.readString();
        this.last_login_time = ApiUtility.getCalendarFromS(in.readString());
        this.mobile = in.readString();
        this.total_logins = in.readInt();
        this.timezone = TimeZone.getTimeZone(in.readString());
        this.url = in.readString();
        this.class_type = in.readString();
        this.status = in.readString();
        this.type = in.readString();
        this.time_created = ApiUtility.getCalendarFromS(in.readString());
        this.time_modified = ApiUtility.getCalendarFromS(in.readString());
    }

    /**
     * Android looks up this static CREATOR field to rebuild User objects from a Parcel, including
     * arrays of them through newArray.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel parcel) {
            return new User(parcel);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
