/*
 * Holds one payment record and exposes its fields only through final getters, with no setters. A
 * payment can be built from a server JSON object, from explicit values, or from an Android Parcel.
 * createListFromJson turns a response's "payments" array into a list by running the JSON
 * constructor on each element. writeToParcel and the private Parcel constructor must write and
 * read the same fields in the same order. The two Calendar timestamps cross the Parcel as strings
 * through ApiUtility.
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
 * The Payment class represents a Payment object.
 */
public class Payment implements Parcelable{

    final private static String TAG = Payment.class.getSimpleName();

    private String uuid;
    private String gateway_activity_uuid;
    private int amount;
    private String card_type;
    private String card_last_four;
    /**
     * With lon, read with optDouble from JSON, so it is NaN when the key is absent or not numeric,
     * instead of throwing.
     */
    private double lat;
    private double lon;
    private String user_agent;
    private String ip_address;
    private String status_name;
    private String sender_uuid;
    private String receiver_uuid;
    private String address;
    /**
     * Set only by the full constructor and by the Parcel constructor. The JSON constructor leaves
     * both timestamps null.
     */
    private Calendar time_created;
    private Calendar time_modified;

    /**
     * Constructor which creates a payment object from server response JSON
     * @param json_payment_obj - JSON object containing Payment data
     * @throws JSONException
     */
    protected Payment(JSONObject json_payment_obj) throws JSONException, IOException {
        // Each getString or getInt call throws JSONException if its key is missing, which aborts
        // construction. Only lat and lon are optional.
        this.uuid = json_payment_obj.getString("uuid");
        this.gateway_activity_uuid = json_payment_obj.getString("gateway_activity_uuid");
        this.amount = json_payment_obj.getInt("amount");
        this.card_type = json_payment_obj.getString("card_type");
        this.card_last_four = json_payment_obj.getString("card_last_four");
        this.lat = json_payment_obj.optDouble("lat");
        this.lon = json_payment_obj.optDouble("lon");
        this.user_agent = json_payment_obj.getString("user_agent");
        this.ip_address = json_payment_obj.getString("ip_address");
        this.status_name = json_payment_obj.getString("status_name");
        this.sender_uuid = json_payment_obj.getString("sender_uuid");
        this.receiver_uuid = json_payment_obj.getString("receiver_uuid");
        this.address = json_payment_obj.getString("address");

    }

    /**
     * Constructor which takes in all values for a Payment
     */
    public Payment(String uuid, String gateway_activity_uuid, int amount, String card_type,
                   String card_last_four, double lat, double lon,
                   String user_agent, String ip_address, String status_name,
                   String sender_uuid, String receiver_uuid, String address,
                   Calendar time_created, Calendar time_modified) {

    // Stores the given references as they are, including the two Calendar objects.
    this.uuid = uuid;
    this.gateway_activity_uuid = gateway_activity_uuid;
    this.amount = amount;
    this.card_type = card_type;
    this.card_last_four = card_last_four;
    this.lat = lat;
    this.lon = lon;
    this.user_agent = user_agent;
    this.ip_address = ip_address;
    this.status_name = status_name;
    this.sender_uuid = sender_uuid;
    this.receiver_uuid = receiver_uuid;
    this.address = address;
    this.time_created = time_created;
    this.time_modified = time_modified;

    }

    public final String getUuid(){
        return uuid;
    }

    public final String getGatewayActivityUuid(){
        return gateway_activity_uuid;
    }

    public final int getAmount(){
        return amount;
    }

    public final String getCardType(){
        return card_type;
    }

    public final String getCardLastFour(){
        return card_last_four;
    }

    public final double getLat(){
        return lat;
    }

    public final double getLon(){
        return lon;
    }

    public final String getUserAgent(){
        return user_agent;
    }

    public final String getIpAddress(){
        return ip_address;
    }

    public final String getStatusName(){
        return status_name;
    }

    public final String getSenderUuid(){
        return sender_uuid;
    }

    public final String getReceiverUuid(){
        return receiver_uuid;
    }

    public final String getAddress(){
        return address;
    }

    /**
     * Returns the stored Calendar itself, so a caller that changes it also changes this payment.
     */
    public final Calendar getTimeCreated(){
        return time_created;
    }

    public final Calendar getTimeModified(){
        return time_modified;
    }




    // Used to regenerate the object.
    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            // Delegates to the private constructor, which reads fields in the order writeToParcel
            // wrote them.
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new Payment[size];
        }
    };

    /**
     * Creates an array of payment objects from jsonresponse data
     *
     * @param jsonResponse - JsonResponse data from the server
     * @return - ArrayList<Payments> containing payments in JsonResponse
     * @throws JSONException
     */
    protected static ArrayList<Payment> createListFromJson(
            JsonResponse jsonResponse) throws JSONException, IOException {
        // Get the list of payments from the response
        JSONArray payments = jsonResponse.getData().getJSONArray("payments");

        // getJSONArray throws JSONException if the response data has no "payments" array, so no
        // partial list is returned.
        return createListFromJson(payments);
    }

    /**
     * Creates an array of payment objects from the JSONArray containing Payment data
     * @param payments - JSONArray of Payment data
     * @return - ArrayList of Payment objects
     * @throws JSONException
     */
    protected static ArrayList<Payment> createListFromJson(
            JSONArray payments) throws JSONException, IOException {

        // An empty array yields an empty list. If any element fails to parse, the exception
        // escapes and the items built so far are discarded.
        ArrayList<Payment> payments_list = new ArrayList<>();
        // Loop over payments, building Payment objects and adding to ArrayList
        for (int i = 0; i < payments.length(); i++) {
            Payment payment = new Payment(payments.getJSONObject(i));
            payments_list.add(payment);
        }
        return payments_list;
    }

    /**
     * Default parcelable code follows
     */
    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order (strings, int, two doubles, then strings and the two timestamps) is a
        // contract with the Parcel constructor. Changing the order or adding a field here without
        // the matching read there shifts every later value.
        out.writeString(this.uuid);
        out.writeString(this.gateway_activity_uuid);
        out.writeInt(this.amount);
        out.writeString(this.card_type);
        out.writeString(this.card_last_four);
        out.writeDouble(this.lat);
        out.writeDouble(this.lon);
        out.writeString(this.user_agent);
        out.writeString(this.ip_address);
        out.writeString(this.status_name);
        out.writeString(this.sender_uuid);
        out.writeString(this.receiver_uuid);
        out.writeString(this.address);
        // Calendars are not written directly. They are turned into strings, and the Parcel
        // constructor turns them back with getCalendarFromS.
        out.writeString(ApiUtility.getSFromCalendar(this.time_created));
        out.writeString(ApiUtility.getSFromCalendar(this.time_modified));
    }

    // constructor called by CREATOR to recreate the object from a parcel
    private Payment(Parcel in) {
        // Must mirror writeToParcel exactly. For example, reading amount before
        // gateway_activity_uuid would read a string slot as an int.
        this.uuid = in.readString();
        this.gateway_activity_uuid = in.readString();
        this.amount = in.readInt();
        this.card_type = in.readString();
        this.card_last_four = in.readString();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.user_agent = in.readString();
        this.ip_address = in.readString();
        this.status_name = in.readString();
        this.sender_uuid = in.readString();
        this.receiver_uuid = in.readString();
        this.address = in.readString();
        // Restores the timestamps from the strings written by getSFromCalendar.
        this.time_created = ApiUtility.getCalendarFromS(in.readString());
        this.time_modified = ApiUtility.getCalendarFromS(in.readString());
    }

}
