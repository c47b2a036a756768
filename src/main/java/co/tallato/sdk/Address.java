/*
 * Models a saved address. An Address is built either from a server JSON object or field by field,
 * and passed between Android components as a Parcelable. The JSON constructor and
 * createListFromJson are protected, so only same-package code or subclasses can use them; the list
 * helpers take an addresses array and turn each element into an Address. Timestamps cross both the
 * JSON and Parcel boundaries as strings converted by ApiUtility. writeToParcel and the Parcel
 * constructor must keep their fields in the same order.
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

public class Address implements android.os.Parcelable
{
    private static final String TAG = Address.class.getSimpleName();

    // Instance variables
    private String uuid;
    private String status;
    private String user_uuid;
    private String nickname;
    private String address_1;
    private String address_2;
    private String street_number;
    private String street;
    private String unit;
    private String city;
    private String territory;
    private String postal_code;
    private String country;
    private String phone;
    private String fax;
    private String email;
    private String url;
    private double lat;
    private double lon;
    private Calendar time_created;
    private Calendar time_modified;
    

    // Constructor (protected)
    protected Address(JSONObject json_address_obj) throws JSONException, IOException
    {
        // Every string field uses getString, so a missing key throws JSONException and aborts the
        // whole parse; only lat and lon are optional.
        uuid = json_address_obj.getString("uuid");
        status = json_address_obj.getString("status");
        user_uuid = json_address_obj.getString("user_uuid");
        nickname = json_address_obj.getString("nickname");
        address_1 = json_address_obj.getString("address_1");
        address_2 = json_address_obj.getString("address_2");
        street_number = json_address_obj.getString("street_number");
        street = json_address_obj.getString("street");
        unit = json_address_obj.getString("unit");
        city = json_address_obj.getString("city");
        territory = json_address_obj.getString("territory");
        postal_code = json_address_obj.getString("postal_code");
        country = json_address_obj.getString("country");
        phone = json_address_obj.getString("phone");
        fax = json_address_obj.getString("fax");
        email = json_address_obj.getString("email");
        url = json_address_obj.getString("url");
        // optDouble yields NaN when the key is absent or not numeric, so a missing coordinate
        // reads back as NaN, not 0.
        lat = json_address_obj.optDouble("lat");
        lon = json_address_obj.optDouble("lon");
        // Timestamps arrive as strings and are turned into Calendar values by
        // ApiUtility.getCalendarFromS.
        time_created = ApiUtility.getCalendarFromS(json_address_obj.getString("time_created"));
        time_modified = ApiUtility.getCalendarFromS(json_address_obj.getString("time_modified"));
    }

    /**
     * address_upper and address_lower fill address_1 and address_2. Values are stored as given
     * with no checks, so nulls are accepted here even though the JSON path requires every string
     * key.
     */
    public Address(String uuid, String status, String user_uuid, String nickname, String address_upper, String address_lower, String street_number, String street, String unit, String city, String territory, String postal_code, String country, String phone, String fax, String email, String url, double lat, double lon, Calendar time_created, Calendar time_modified) {
        this.uuid = uuid;
        this.status = status;
        this.user_uuid = user_uuid;
        this.nickname = nickname;
        this.address_1 = address_upper;
        this.address_2 = address_lower;
        this.street_number = street_number;
        this.street = street;
        this.unit = unit;
        this.city = city;
        this.territory = territory;
        this.postal_code = postal_code;
        this.country = country;
        this.phone = phone;
        this.fax = fax;
        this.email = email;
        this.url = url;
        this.lat = lat;
        this.lon = lon;
        this.time_created = time_created;
        this.time_modified = time_modified;
    }
    

    // getters
    public final String getUuid() { return uuid; }
    public final String getStatus() { return status; }
    public final String getUserUuid() { return user_uuid; }
    public final String getNickname() { return nickname; }
    public final String getAddress1() { return address_1; }
    public final String getAddress2() { return address_2; }
    public final String getStreetNumber() { return street_number; }
    public final String getStreet() { return street; }
    public final String getUnit() { return unit; }
    public final String getCity() { return city; }
    public final String getTerritory() { return territory; }
    public final String getPostalCode() { return postal_code; }
    public final String getCountry() { return country; }
    public final String getPhone() { return phone; }
    public final String getFax() { return fax; }
    public final String getEmail() { return email; }
    public final String getUrl() { return url; }
    public final double getLat() { return lat; }
    public final double getLon() { return lon; }
    public final Calendar getTimeCreated() { return time_created; }
    public final Calendar getTimeModified() { return time_modified; }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the wire format. The Parcel constructor reads the same 21 values (17 strings,
     * 2 doubles, 2 timestamp strings) in the same order, so adding or moving a field means
     * changing both.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeString(status);
        out.writeString(user_uuid);
        out.writeString(nickname);
        out.writeString(address_1);
        out.writeString(address_2);
        out.writeString(street_number);
        out.writeString(street);
        out.writeString(unit);
        out.writeString(city);
        out.writeString(territory);
        out.writeString(postal_code);
        out.writeString(country);
        out.writeString(phone);
        out.writeString(fax);
        out.writeString(email);
        out.writeString(url);
        out.writeDouble(lat);
        out.writeDouble(lon);
        // Calendars are flattened to strings with getSFromCalendar and rebuilt with
        // getCalendarFromS on read, so only what that string format holds survives the round trip.
        out.writeString(ApiUtility.getSFromCalendar(time_created));
        out.writeString(ApiUtility.getSFromCalendar(time_modified));
    }

    /**
     * Android uses this to recreate Address objects, singly or as arrays, from a Parcel.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /**
     * Mirrors writeToParcel step for step; any difference in order would silently shift values
     * into the wrong fields.
     */
    private Address(Parcel in) {
        uuid = in.readString();
        status = in.readString();
        user_uuid = in.readString();
        nickname = in.readString();
        address_1 = in.readString();
        address_2 = in.readString();
        street_number = in.readString();
        street = in.readString();
        unit = in.readString();
        city = in.readString();
        territory = in.readString();
        postal_code = in.readString();
        country = in.readString();
        phone = in.readString();
        fax = in.readString();
        email = in.readString();
        url = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        time_created = ApiUtility.getCalendarFromS(in.readString());
        time_modified = ApiUtility.getCalendarFromS(in.readString());
    }

    // Static (utility) method
    protected static ArrayList<Address> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException
    {
        // Expects the response data to hold an addresses array; if the key is missing,
        // JSONException is thrown.
        JSONArray addresses = jsonResponse.getData().getJSONArray("addresses");
        return Address.createListFromJson(addresses);
    }

    /**
     * Builds addresses in array order. An empty array gives an empty list, and one malformed
     * element throws, so no list is returned.
     */
    protected static ArrayList<Address> createListFromJson(JSONArray jsonArray) throws JSONException, IOException
    {
        ArrayList<Address> addresses = new ArrayList<Address>();

        for (int i = 0; i < jsonArray.length(); i++)
        {
            Address address = new Address(jsonArray.getJSONObject(i));
            addresses.add(address);
        }

        return addresses;
    }
}
