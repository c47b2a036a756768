/*
 * Carries one row of the agency table as eleven string fields. An instance can be built from
 * values, copied field by field from another Agency, or rebuilt from a Parcel. parseAgencies walks
 * a database cursor, reads every column by name for each row and collects one Agency per row.
 * writeToParcel and the Parcel constructor share one fixed field order, which lets CREATOR restore
 * an instance passed between Android components.
 */
package co.tallato.gtfs;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Agency POJO class which holds the data fetched from local database for Agency table
 */
public class Agency implements Parcelable {

    /**
     * Each field holds the text of the cursor column with the same name, and is null when that
     * column is null.
     */
    private String agency_id;
    private String agency_name;
    private String agency_url;
    private String agency_timezone;
    private String agency_lang;
    private String agency_phone;
    private String agency_fare_url;

    private String primary_color;
    private String secondary_color;
    private String secondary_logo;
    private String circle_logo;

    private static final String TAG = "Agency";


    public Agency(String agency_id, String agency_name, String agency_url, String agency_timezone, String agency_lang, String agency_phone, String agency_fare_url, String primary_color, String secondary_color, String secondary_logo, String circle_logo) {
        this.agency_id = agency_id;
        this.agency_name = agency_name;
        this.agency_url = agency_url;
        this.agency_timezone = agency_timezone;
        this.agency_lang = agency_lang;
        this.agency_phone = agency_phone;
        this.agency_fare_url = agency_fare_url;

        this.primary_color = primary_color;
        this.secondary_color = secondary_color;
        this.secondary_logo = secondary_logo;
        this.circle_logo = circle_logo;
    }

    /**
     * Copies each string reference from src; strings are immutable, so the copy shares no
     * changeable state with src, which must not be null.
     */
    public Agency(Agency src) {
        this.agency_id = src.getAgency_id();
        this.agency_name = src.getAgency_name();
        this.agency_url = src.getAgency_url();
        this.agency_timezone = src.getAgency_timezone();
        this.agency_lang = src.getAgency_lang();
        this.agency_phone = src.getAgency_phone();
        this.agency_fare_url = src.getAgency_fare_url();

        this.primary_color = src.getPrimary_color();
        this.secondary_color = src.getSecondary_color();
        this.secondary_logo = src.getSecondary_logo();
        this.circle_logo = src.getCircle_logo();
    }

    public String getAgency_id() {
        return agency_id;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public String getAgency_url() {
        return agency_url;
    }

    public String getAgency_timezone() {
        return agency_timezone;
    }

    public String getAgency_lang() {
        return agency_lang;
    }

    public String getAgency_phone() {
        return agency_phone;
    }

    public String getAgency_fare_url() {
        return agency_fare_url;
    }

    public String getPrimary_color() {
        return primary_color;
    }

    public String getSecondary_color() {
        return secondary_color;
    }

    public String getSecondary_logo() {
        return secondary_logo;
    }

    public String getCircle_logo() {
        return circle_logo;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eleven strings in declaration order and the Parcel constructor reads them back in
     * that same order, so adding, removing or reordering a field means changing both places
     * together.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.agency_id);
        out.writeString(this.agency_name);
        out.writeString(this.agency_url);
        out.writeString(this.agency_timezone);
        out.writeString(this.agency_lang);
        out.writeString(this.agency_phone);
        out.writeString(this.agency_fare_url);

        out.writeString(this.primary_color);
        out.writeString(this.secondary_color);
        out.writeString(this.secondary_logo);
        out.writeString(this.circle_logo);
    }

    /**
     * Lets Android rebuild single Agency objects, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Agency> CREATOR
            = new Parcelable.Creator<Agency>() {
        public Agency createFromParcel(Parcel in) {
            return new Agency(in);
        }

        public Agency[] newArray(int size) {
            return new Agency[size];
        }
    };

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; any mismatch would shift
     * every later value into the wrong field.
     */
    public Agency(Parcel in) {
        this.agency_id = in.readString();
        this.agency_name = in.readString();
        this.agency_url = in.readString();
        this.agency_timezone = in.readString();
        this.agency_lang = in.readString();
        this.agency_phone = in.readString();
        this.agency_fare_url = in.readString();

        this.primary_color = in.readString();
        this.secondary_color = in.readString();
        this.secondary_logo = in.readString();
        this.circle_logo = in.readString();
    }

    /**
     * Returns an empty list for a null cursor or one with no rows, and closes any non-null cursor
     * once reading finishes, so the caller must not use it afterwards.
     */
    public static ArrayList<Agency> parseAgencies(Cursor cursor) {
        Agency agency;
        ArrayList<Agency> agencies = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String agency_id;
                String agency_name;
                String agency_url;
                String agency_timezone;
                String agency_lang;
                String agency_phone;
                String agency_fare_url;
                String primary_color;
                String secondary_color;
                String vertical_logo;
                String primary_logo;

                // Column indexes are looked up once before the loop rather than per row, since
                // every row of one cursor shares the same columns.
                int agency_id_index = cursor.getColumnIndex("agency_id");
                int agency_name_index = cursor.getColumnIndex("agency_name");
                int agency_url_index = cursor.getColumnIndex("agency_url");
                int agency_timezone_index = cursor.getColumnIndex("agency_timezone");
                int agency_lang_index = cursor.getColumnIndex("agency_lang");
                int agency_phone_index = cursor.getColumnIndex("agency_phone");
                int agency_fare_url_index = cursor.getColumnIndex("agency_fare_url");

                int primary_color_index = cursor.getColumnIndex("primary_color");
                int secondary_color_index = cursor.getColumnIndex("secondary_color");
                // The secondary_logo and circle_logo columns are held in locals named
                // vertical_logo and primary_logo, but the constructor's argument order still puts
                // them in the secondary_logo and circle_logo fields.
                int vertical_logo_index = cursor.getColumnIndex("secondary_logo");
                int primary_logo_index = cursor.getColumnIndex("circle_logo");

                // moveToFirst has already placed the cursor on the first row; each pass reads one
                // row and moveToNext advances, so a three-row cursor yields three Agency objects
                // before isAfterLast becomes true.
                while (!cursor.isAfterLast()) {
                    agency_id = cursor.getString(agency_id_index);
                    agency_name = cursor.getString(agency_name_index);
                    agency_url = cursor.getString(agency_url_index);
                    agency_timezone = cursor.getString(agency_timezone_index);
                    agency_lang = cursor.getString(agency_lang_index);
                    agency_phone = cursor.getString(agency_phone_index);
                    agency_fare_url = cursor.getString(agency_fare_url_index);
                    primary_color = cursor.getString(primary_color_index);
                    secondary_color = cursor.getString(secondary_color_index);
                    vertical_logo = cursor.getString(vertical_logo_index);
                    primary_logo = cursor.getString(primary_logo_index);

                    agency = new Agency(agency_id, agency_name, agency_url, agency_timezone, agency_lang, agency_phone,
                            agency_fare_url, primary_color, secondary_color, vertical_logo, primary_logo);
                    agencies.add(agency);
                    cursor.moveToNext();
                }
            }

            // This close also runs when moveToFirst found no rows, so an empty result still
            // releases the cursor.
            cursor.close();
        }

        return agencies;
    }
}
