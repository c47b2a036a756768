/*
 * Models one notification with its text, link, type, owner ids, four dates and read and tiles
 * flags. Instances come from a server JSON object, from explicit values, or back out of a Parcel
 * that writeToParcel filled; all three paths hold dates as Calendar, turning strings into dates
 * with ApiUtility.getCalendarFromS and back with getSFromCalendar. compareNotifications sorts a
 * pair into EQUAL, DIFF_READ or UNEQUAL, and StartDateComparator orders notifications by start
 * date.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;

import java.util.Calendar;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification implements Parcelable {
    // Notification attributes
    private String id;
    private String body;
    private String title;
    private Calendar end_date;
    private String user_uuid;
    private Calendar time_created;
    private String teaser;
    private String link;
    private Calendar time_modified;
    private String client_id;
    private String type;
    private Calendar start_date;
    private boolean read;
    private boolean show_in_tiles;

    /**
     * Every key read with getString or getBoolean must be present, or a JSONException is thrown;
     * the four date strings go through ApiUtility.getCalendarFromS.
     */
    protected Notification(JSONObject json_object) throws JSONException {

        this.id = json_object.getString("id");
        this.body = json_object.getString("body");
        this.title = json_object.getString("title");
        this.end_date = ApiUtility.getCalendarFromS(json_object.getString("end_date"));
        // optString does not throw on a missing key but yields an empty string, so user_uuid and
        // client_id may be absent from the JSON.
        this.user_uuid = json_object.optString("user_uuid");
        this.time_created = ApiUtility.getCalendarFromS(json_object.getString("time_created"));
        this.teaser = json_object.getString("teaser");
        this.link = json_object.getString("link");
        this.time_modified = ApiUtility.getCalendarFromS(json_object.getString("time_modified"));
        this.client_id = json_object.optString("client_id");
        this.type = json_object.getString("type");
        this.start_date = ApiUtility.getCalendarFromS(json_object.getString("start_date"));
        // The JSON is not read for this flag, so every notification built from JSON starts unread.
        this.read = false;
        this.show_in_tiles = json_object.getBoolean("show_in_tiles");
    }

    /**
     * Main contructor for the Notification object.
     */
    public Notification(String id, String body, String title, Calendar end_date, String user_uuid, Calendar time_created, String teaser, String link, Calendar time_modified, String client_id, String type, Calendar start_date, boolean read, boolean show_in_tiles) {
        // Notification attributes
        this.id = id;
        this.body = body;
        this.title = title;
        this.end_date = end_date;
        this.user_uuid = user_uuid;
        this.time_created = time_created;
        this.teaser = teaser;
        this.link = link;
        this.time_modified = time_modified;
        this.client_id = client_id;
        this.type = type;
        this.start_date = start_date;
        this.read = read;
        this.show_in_tiles = show_in_tiles;
    }

    /* ---------------- COMPARATORS ---------------- */

    /**
     * Comparator to sort given notifications in order of start-date
     */
    protected static class StartDateComparator implements Comparator<Notification> {

        /**
         * {@inheritDoc}
         **/
        @Override
        public int compare(Notification lhs, Notification rhs) {
            // Ascending order: a notification that starts earlier sorts first, since
            // Calendar.compareTo is negative when lhs is before rhs; a null start date throws
            // NullPointerException.
            return lhs.getStart_date().compareTo(rhs.getStart_date());
        }
    }

    /* ---------------- GETTERS ---------------- */

    public final String getId() {
        return id;
    }

    public final String getBody() {
        return body;
    }

    public final String getTitle() {
        return title;
    }

    public final Calendar getEnd_date() {
        return end_date;
    }

    public final String getUser_uuid() {
        return user_uuid;
    }

    public final Calendar getTime_created() {
        return time_created;
    }

    public final String getTeaser() {
        return teaser;
    }

    public final String getLink() {
        return link;
    }

    public final Calendar getTime_modified() {
        return time_modified;
    }

    public final String getClient_id() {
        return client_id;
    }

    public final String getType() {
        return type;
    }

    public final Calendar getStart_date() {
        return start_date;
    }

    public final boolean getRead() {
        return read;
    }

    public final boolean getShowInTiles() {
        return show_in_tiles;
    }

    /**
     * Method to compare the notification to the given notification.
     * Returns UNEQUAL if the notifications differ in any attribute other than
     * the read status, DIFF_READ if only the read status differs, and EQUAL otherwise.
     *
     * @param notif
     * @return NotificationDifference
     */
    protected NotificationDifference compareNotifications(Notification notif) {

        // The id is not among the compared fields, and read is checked only after all other fields
        // match. Strings use equals and Calendars use Calendar.equals, which also needs matching
        // calendar settings, not only the same instant. For example, two copies differing only in
        // read give DIFF_READ, while a changed title gives UNEQUAL whatever read holds.
        if (this.getBody().equals(notif.getBody()) &&
                this.getTitle().equals(notif.getTitle()) &&
                this.getEnd_date().equals(notif.getEnd_date()) &&
                this.getUser_uuid().equals(notif.getUser_uuid()) &&
                this.getTime_created().equals(notif.getTime_created()) &&
                this.getTeaser().equals(notif.getTeaser()) &&
                this.getLink().equals(notif.getLink()) &&
                this.getTime_modified().equals(notif.getTime_modified()) &&
                this.getClient_id().equals(notif.getClient_id()) &&
                this.getType().equals(notif.getType()) &&
                this.getStart_date().equals(notif.getStart_date()) &&
                this.getShowInTiles() == notif.getShowInTiles()) {
            // if the attributes other than 'read' are equal, then we want to compare the reads
            if (this.getRead() != notif.getRead()) {
                return NotificationDifference.DIFF_READ;
            } else {
                return NotificationDifference.EQUAL;
            }
        } else {
            return NotificationDifference.UNEQUAL;
        }
    }

    /**
     * Result type of compareNotifications; it is package-private, so only code in this package can
     * use it.
     */
    enum NotificationDifference {
        EQUAL,
        UNEQUAL,
        DIFF_READ
    }

    /* ---------------- PARCEL METHODS ---------------- */
    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written in one fixed order that the Parcel constructor reads back in the same
        // order; adding, removing or reordering a field here needs the same change there, or every
        // later field gets the wrong value.
        out.writeString(id);
        out.writeString(body);
        out.writeString(title);
        out.writeString(ApiUtility.getSFromCalendar(end_date));
        out.writeString(user_uuid);
        out.writeString(ApiUtility.getSFromCalendar(time_created));
        out.writeString(teaser);
        out.writeString(link);
        out.writeString(ApiUtility.getSFromCalendar(time_modified));
        out.writeString(client_id);
        out.writeString(type);
        out.writeString(ApiUtility.getSFromCalendar(start_date));
        // Each flag is stored as a byte: true becomes 1 and false becomes 0.
        out.writeByte((byte) (read ? 1 : 0));
        out.writeByte((byte) (show_in_tiles ? 1 : 0));
    }

    /**
     * Android uses this static CREATOR to rebuild a Notification from a Parcel; createFromParcel
     * delegates to the private Parcel constructor, and newArray only allocates an empty array of
     * the given size.
     */
    public static final Parcelable.Creator<Notification> CREATOR
            = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    /**
     * Mirror of writeToParcel: reads in exactly the order written, turning the four date strings
     * back into Calendars with ApiUtility.getCalendarFromS.
     */
    private Notification(Parcel in) {
        id = in.readString();
        body = in.readString();
        title = in.readString();
        end_date = ApiUtility.getCalendarFromS(in.readString());
        user_uuid = in.readString();
        time_created = ApiUtility.getCalendarFromS(in.readString());
        teaser = in.readString();
        link = in.readString();
        time_modified = ApiUtility.getCalendarFromS(in.readString());
        client_id = in.readString();
        type = in.readString();
        start_date = ApiUtility.getCalendarFromS(in.readString());

        // Only byte 1 maps to true, so a stored 1 gives read true and a stored 0 gives false.
        read = in.readByte() == 1;
        show_in_tiles = in.readByte() == 1;
    }

}
