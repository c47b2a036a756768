package co.tallato.gtfs;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * One row of the GTFS calendar table: the weekdays a service runs on between its start and end
 * date (yyyyMMdd).
 */
public class CalendarClass {

    private String service_id;
    private boolean[] days;
    private String start_date;
    private String end_date;

    public CalendarClass(String service_id, boolean[] days, String start_date, String end_date) {
        this.service_id = service_id;
        this.days = days;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    /**
     * Builds one CalendarClass per cursor row and always closes the cursor. A null or empty cursor
     * gives an empty list.
     */
    public static ArrayList<CalendarClass> parseCalender(Cursor cursor) {
        ArrayList<CalendarClass> calendars = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String[] dayColumns = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
                int idx_service_id = cursor.getColumnIndex("service_id");
                int idx_start_date = cursor.getColumnIndex("start_date");
                int idx_end_date = cursor.getColumnIndex("end_date");
                while (!cursor.isAfterLast()) {
                    boolean[] days = new boolean[dayColumns.length];
                    for (int i = 0; i < dayColumns.length; i++) {
                        days[i] = cursor.getInt(cursor.getColumnIndex(dayColumns[i])) == 1;
                    }
                    calendars.add(new CalendarClass(cursor.getString(idx_service_id), days,
                            cursor.getString(idx_start_date), cursor.getString(idx_end_date)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return calendars;
    }
}
