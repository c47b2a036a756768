package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Ad implements Parcelable {
    
    private static final String TAG = Ad.class.getSimpleName();
    
    private String type;
    private int milliseconds;
    private String uuid;
    private String content;
    private Calendar active_start;
    private Calendar active_end;

    //<editor-fold desc="Constructors">

    /**
     * Takes JSON Object and creates an Ad object.
     * @throws JSONException
     */
    protected Ad(JSONObject json_response_body) throws JSONException {

        // Parse json_response_body and create an Ad object.
        type = json_response_body.getString("type");
        milliseconds = json_response_body.getInt("milliseconds");
        uuid = json_response_body.getString("uuid");
        content = json_response_body.getString("content");
        active_start = ApiUtility.getCalendarFromS(json_response_body.getString("active_start"));
        active_end = ApiUtility.getCalendarFromS(json_response_body.getString("active_end"));
    }

    //</editor-fold>
    
    //<editor-fold desc="Accessors">

    /**
     * The type of ad to be expected.
     */
    public String getType() { return type; }

    /**
     * The length of time that the user must view the ad in milliseconds.
     */
    public int getMilliseconds() { return milliseconds; }

    /**
     * The UUID of the object.
     */
    public String getUuid() { return uuid; }

    /**
     * The actual content of the ad.
     */
    public String getContent() { return content; }

    /**
     * When the ad starts being active.
     */
    public Calendar getActive_start() { return active_start; }

    /**
     * When the ad ends being active.
     */
    public Calendar getActive_end() { return active_end; }

    //</editor-fold>

    //<editor-fold desc="Parcelable">

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Write primitives.
        out.writeString(type);
        out.writeInt(milliseconds);
        out.writeString(uuid);
        out.writeString(content);
        // Calendars travel as strings from getSFromCalendar and are read back with
        // getCalendarFromS. The two must stay inverses of each other.
        out.writeString(ApiUtility.getSFromCalendar(active_start));
        out.writeString(ApiUtility.getSFromCalendar(active_end));
    }

    /**
     * Reconstructs the Ad object passed by Parcel.
     * @param in the Parcel to be used to reconstruct.
     */
    private Ad(Parcel in) {

        // Read in primitives.
        type = in.readString();
        milliseconds = in.readInt();
        uuid = in.readString();
        content = in.readString();
        active_start = ApiUtility.getCalendarFromS(in.readString());
        active_end = ApiUtility.getCalendarFromS(in.readString());
    }

    /**
     * Creates instances of Ad for unmarshalling.
     */
    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    //</editor-fold>
}
