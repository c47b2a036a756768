/*
 * Represents one row of the calendar dates table: a service id, a date string, an integer
 * exception type and an agency id. parseCalendars turns every row of a cursor into an instance,
 * and the Parcel methods let instances pass between Android components.
 */
package co.tallato.gtfs;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * POJO for the CalendarDates table from local DB
 */
public class CalendarDates implements Parcelable {

    private String service_id;
    private String service_date;
    private int exception_type;
    private String agency_id;

    /**
     * Reads the four values in the order writeToParcel writes them, with exception_type as an int
     * between the strings.
     */
    protected CalendarDates(Parcel in) {
        service_id = in.readString();
        service_date = in.readString();
        exception_type = in.readInt();
        agency_id = in.readString();

    }

    /**
     * The date parameter is stored in service_date; parseCalendars takes it from the cursor column
     * named date.
     */
    public CalendarDates(String service_id, String date, int exception_type, String agency_id) {
        this.service_id = service_id;
        this.service_date = date;
        this.exception_type = exception_type;
        this.agency_id = agency_id;
    }

    public String getService_id() {
        return service_id;
    }

    public String getAgency_id() {
        return agency_id;
    }

    public int getException_type() {
        return exception_type;
    }

    public String getService_date() {
        return service_date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(service_id);
        dest.writeString(service_date);
        dest.writeInt(exception_type);
        dest.writeString(agency_id);
    }

    public static final Creator<CalendarDates> CREATOR = new Creator<CalendarDates>() {
        @Override
        public CalendarDates createFromParcel(Parcel in) {
            return new CalendarDates(in);
        }

        @Override
        public CalendarDates[] newArray(int size) {
            return new CalendarDates[size];
        }
    };

    /**
     * Gives an empty list for a null cursor or one with no rows, and closes any non-null cursor
     * once reading finishes, so the caller must not reuse it.
     */
    public static ArrayList<CalendarDates> parseCalendars(Cursor cursor) {
        CalendarDates calendarDate;
        ArrayList<CalendarDates> calendarDates = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String service_id;
                String date;
                int exception_type;
                String agency_id;

                int service_id_index = cursor.getColumnIndex("service_id");
                int date_index = cursor.getColumnIndex("date");
                int exception_type_index = cursor.getColumnIndex("exception_type");
                int agency_id_index = cursor.getColumnIndex("agency_id");

                // Each pass turns the current row into one CalendarDates and advances, so a
                // two-row cursor gives a two-item list in cursor order.
                while (!cursor.isAfterLast()) {
                    service_id = cursor.getString(service_id_index);
                    date = cursor.getString(date_index);
                    exception_type = cursor.getInt(exception_type_index);
                    agency_id = cursor.getString(agency_id_index);

                    calendarDate = new CalendarDates(service_id, date, exception_type, agency_id);
                    calendarDates.add(calendarDate);
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return calendarDates;
    }
}
