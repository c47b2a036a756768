/*
 * Answers GTFS transit queries against a local SQLite database and merges downloaded feeds into
 * it. Most queries take a location id, which stopIdClauseForLocationId turns into either a
 * single-stop match or a region-membership subquery. Each SQL string is assembled from these
 * fragments plus a weekday column name, while ids, dates and direction values are bound as ?
 * arguments in the order the placeholders appear in the text. Date-filtered queries count a
 * service as running when its calendar weekday flag is set inside its start/end range or
 * calendar_dates adds it that day, and calendar_dates does not remove it that day. A static
 * LruCache shared by every instance holds the full stop list and the regions grouped by stop id,
 * which stop lookups and location-id resolution reuse. updateDatabase attaches a downloaded
 * database, deletes one agency's rows and copies each attached table into the main one, tagging
 * key values with the agency id.
 */
package co.tallato.gtfs;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.LruCache;

import co.tallato.gtfs.DataObjects.GtfsLocation;
import co.tallato.gtfs.DataObjects.GtfsRegion;
import co.tallato.gtfs.DataObjects.GtfsStop;
import co.tallato.gtfs.DataObjects.Schedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Query layer over the database named by DATABASE_NAME. Each query method opens its own cursor.
 * Row mapping is done either inline or by the parse helpers of the result types.
 */
public class GtfsDb extends AssetsDb {
    public static final String DATABASE_NAME = "GTFS.db";

    /**
     * Integer cache key for the stop-id to regions map built by getRegionsGroupedByStopId. It must
     * stay distinct from LRU_CACHE_GTFS_STOPS, or the two cached values would overwrite each other
     * and fail their casts.
     */
    public static final int LRU_CACHE_REGIONS = 891;
    /**
     * Integer cache key for the full stop list cached by getStops.
     */
    public static final int LRU_CACHE_GTFS_STOPS = 892;

    private static final String TAG = "GtfsDb";
    /**
     * Static, so every GtfsDb shares one cache, and each new instance replaces it, dropping the
     * stops and region groups cached so far. It is a raw LruCache, so values come back as Object
     * and callers cast them to the type stored under each key.
     */
    public static LruCache mCache;

    /**
     * Table names read from the attached database during updateDatabase. It is written by the
     * worker thread and read afterwards by the calling thread.
     */
    private ArrayList<String> mTables;

    /**
     * Sizes the shared cache from the app's per-process heap limit, which ActivityManager reports
     * in megabytes.
     */
    public GtfsDb(Context context) {
        super(context, DATABASE_NAME);
        ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        int memoryInMegaBytes = am.getMemoryClass();
        int memoryInBytes = memoryInMegaBytes * 1024 * 1024;
        // One fifth of the heap limit in bytes. For example, 256 MB gives 256 * 1024 * 1024 =
        // 268435456 bytes, and 268435456 / 5 = 53687091. The plain LruCache counts each entry as
        // one unit, so this number acts as an entry limit, far above the two keys this class
        // stores.
        int cacheSize = memoryInBytes / 5;

        // Assigning the static field here discards whatever another GtfsDb instance had cached.
        mCache = new LruCache(cacheSize);
    }

    /**
     * Reads feed_version from the first feed_info row as a double. It returns 0.0 when the table
     * has no rows.
     */
    public double getVersion() {
        double result = 0.0;
        String selectQuery = "SELECT * FROM feed_info";

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        // moveToFirst is false on an empty table, so result keeps its 0.0 default.
        if (cursor.moveToFirst()) {
            int feed_version_index = cursor.getColumnIndex("feed_version");
            result = cursor.getDouble(feed_version_index);
        }

        cursor.close();
        return result;
    }

    /**
     * Returns the calendar rows for every service whose trips call at the origin and then, later
     * in the same trip, at the destination. A trip qualifies when the destination's stop_sequence
     * is greater than the origin's. No date filter is applied.
     */
    public ArrayList<CalendarClass> getCalendarsForTripsFromOriginDestinationLocationWithIdentifier(String originLocationID, String destinationLocationID) {
        String originStopIDWhereClause = stopIdClauseForLocationId(originLocationID);
        String destinationStopIDWhereClause = stopIdClauseForLocationId(destinationLocationID);

        // The origin fragment comes first in the text and the destination fragment second. Each
        // fragment holds exactly one ?, so the argument array must list the origin id and then the
        // destination id.
        String selectQuery = "SELECT * FROM  calendar, ( SELECT DISTINCT trips.service_id " +
                "FROM trips, ( SELECT tripsForOrigin.trip_id FROM ( SELECT DISTINCT trip_id, stop_sequence FROM stop_times WHERE stop_id "
                + originStopIDWhereClause + ") AS tripsForOrigin, ( SELECT DISTINCT trip_id, stop_sequence " +
                "FROM stop_times WHERE stop_id " + destinationStopIDWhereClause + ") AS tripsForDestination " +
                "WHERE tripsForOrigin.trip_id = tripsForDestination.trip_id AND tripsForDestination.stop_sequence > tripsForOrigin.stop_sequence )as matchingTrips WHERE trips.trip_id = matchingTrips.trip_id) " +
                "AS servicesFromTrip WHERE calendar.service_id = servicesFromTrip.service_id";

        String[] selectionArguments = new String[] {originLocationID, destinationLocationID};
        SQLiteDatabase db = getReadableDatabase();
        Cursor calendarCursor = db.rawQuery(selectQuery, selectionArguments);

        ArrayList<CalendarClass> calendarsArray = CalendarClass.parseCalender(calendarCursor);

        return calendarsArray;
    }

    /**
     * Like the calendar query above, but it returns the calendar_dates exception rows for those
     * services whose date is on or after serviceDate.
     */
    public ArrayList<CalendarDates> getExceptionsForTripsFromOriginDestinationLocationWithIdentifier(String originLocationID, String destinationLocationID, Date serviceDate) {
        String originStopIDWhereClause = stopIdClauseForLocationId(originLocationID);
        String destinationStopIDWhereClause = stopIdClauseForLocationId(destinationLocationID);

        // yyyyMMdd gives an eight-digit year-month-day string in the same layout as the GTFS date
        // column. Equal-width digit strings compare in date order, so date >= ? keeps today's and
        // later exceptions.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
        String serviceDateString = dateFormatter.format(serviceDate);

        String selectQuery = "SELECT * FROM calendar_dates, " +
                "(SELECT DISTINCT trips.service_id FROM trips, " +
                "(SELECT tripsForOrigin.trip_id FROM " +
                "(SELECT DISTINCT trip_id, stop_sequence " +
                "FROM stop_times " +
                "WHERE stop_id " + originStopIDWhereClause + ") AS tripsForOrigin, " +
                "( SELECT DISTINCT trip_id, stop_sequence " +
                "FROM stop_times " +
                "WHERE stop_id " + destinationStopIDWhereClause + ") AS tripsForDestination " +
                "WHERE tripsForOrigin.trip_id = tripsForDestination.trip_id AND tripsForDestination.stop_sequence > tripsForOrigin.stop_sequence ) AS matchingTrips WHERE trips.trip_id = matchingTrips.trip_id) AS servicesFromTrip " +
                "WHERE calendar_dates.service_id = servicesFromTrip.service_id AND date >= ?";

        // Three placeholders in text order: the origin fragment, the destination fragment, then
        // date >= ?.
        String[] selectionArguments = new String[] {originLocationID, destinationLocationID, serviceDateString};
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return CalendarDates.parseCalendars(cursor);
    }

    /**
     * Lists the distinct origin-stop and destination-stop pairs served by at least one trip that
     * reaches the destination after the origin. Each pair is resolved into two GtfsStop objects.
     * For a region id, this yields one group per concrete stop pair inside the regions.
     */
    public ArrayList<GtfsStopGroup> getTripsForOriginDestinationStopsIds(String originID, String destinationID) {
        String originStopsWhereClause = stopIdClauseForLocationId(originID);
        String destinationStopsWhereClause = stopIdClauseForLocationId(destinationID);
        ArrayList<GtfsStopGroup> stopGroups = new ArrayList<>();

        // GROUP BY collapses the trips into one row per stop pair. The ORDER BY uses the departure
        // time from one row of each group, which SQLite picks, so groups come out roughly in
        // departure order. The trip_id IN (SELECT ... FROM trips) filter keeps only stop_times
        // whose trip exists in trips.
        String selectQuery = "SELECT origin_stop_id, destination_stop_id FROM (SELECT DISTINCT trip_id, stop_id AS origin_stop_id, stop_sequence, departure_time AS trip_departure_time FROM stop_times WHERE trip_id IN (SELECT DISTINCT trip_id FROM trips) AND stop_id " + originStopsWhereClause + ") AS tripsForOrigin, (SELECT DISTINCT trip_id, stop_id AS destination_stop_id, stop_sequence, arrival_time AS trip_arrival_time FROM stop_times WHERE trip_id IN (SELECT DISTINCT trip_id FROM trips) AND stop_id " + destinationStopsWhereClause + ") AS tripsForDestination WHERE tripsForOrigin.trip_id = tripsForDestination.trip_id AND tripsForDestination.stop_sequence > tripsForOrigin.stop_sequence AND origin_stop_id " + originStopsWhereClause + " GROUP BY origin_stop_id, destination_stop_id  ORDER BY tripsForOrigin.trip_departure_time ASC";

        // The origin id appears twice because the origin fragment is used twice: once inside
        // tripsForOrigin and once in the outer origin_stop_id filter. Placeholder order is origin,
        // destination, origin.
        String[] selectionArguments = new String[] { originID, destinationID, originID };

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        int origin_stop_id_index = cursor.getColumnIndex("origin_stop_id");
        int destination_stop_id_index = cursor.getColumnIndex("destination_stop_id");

        // On an empty result, isAfterLast is true for a cursor with no rows, so the loop body
        // never runs and an empty list is returned.
        cursor.moveToFirst();

        while (cursor.isAfterLast() == false) {
            String originStopID = cursor.getString(origin_stop_id_index);
            String destinationStopID = cursor.getString(destination_stop_id_index);

            // Each call runs a stops query and reads the cached region map, so one pair costs two
            // stop lookups.
            GtfsStop origin = getGtfsStopFromStopId(originStopID);
            GtfsStop destination = getGtfsStopFromStopId(destinationStopID);

            GtfsStopGroup gtfsStopGroup = new GtfsStopGroup(origin, destination);
            stopGroups.add(gtfsStopGroup);

            cursor.moveToNext();
        }

        cursor.close();
        return stopGroups;
    }

    /**
     * Returns the trips rows, joined with the origin and destination sequence columns, for trips
     * that call at the origin before the destination, on any date. With a region id, a trip
     * matching several stop pairs appears once per pair.
     */
    public ArrayList<Trip> getTrips(String originID, String destinationID) {
        String originStopIDWhereClause = stopIdClauseForLocationId(originID);
        String destinationStopIDWhereClause = stopIdClauseForLocationId(destinationID);

        String selectQuery = "SELECT * FROM trips, " +
                "(SELECT DISTINCT trip_id, stop_sequence FROM stop_times WHERE stop_id " + originStopIDWhereClause + ") AS tripsForOrigin, " +
                "(SELECT DISTINCT trip_id, stop_sequence FROM stop_times WHERE stop_id " + destinationStopIDWhereClause + ") AS tripsForDestination " +
                "WHERE trips.trip_id = tripsForOrigin.trip_id " +
                "AND tripsForOrigin.trip_id = tripsForDestination.trip_id " +
                "AND tripsForDestination.stop_sequence > tripsForOrigin.stop_sequence";

        String[] selectionArguments = new String[] {originID, destinationID};
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return Trip.parseTrips(cursor);
    }

    /**
     * Date-aware form of getTrips. Both the origin and the destination subqueries restrict
     * stop_times to trips whose service runs on serviceDate under the calendar and calendar_dates
     * rules.
     */
    public ArrayList<Trip> getTrips(String originID, String destinationID, Date serviceDate) {
        String originStopIDWhereClause = stopIdClauseForLocationId(originID);
        String destinationStopIDWhereClause = stopIdClauseForLocationId(destinationID);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.US);

        // The four date strings are identical, one for each placeholder in a service filter:
        // start_date <= ?, end_date >= ?, the added-exception date and the removed-exception date.
        String startDateString = dateFormatter.format(serviceDate);
        String endDateString = dateFormatter.format(serviceDate);
        String exceptionDateString = dateFormatter.format(serviceDate);
        String nonServiceExceptionDateString = dateFormatter.format(serviceDate);

        String dayStringFromServiceDateOriginal = dayFormatter.format(serviceDate);
        // With Locale.US, EEEE yields the English day name, and lowercasing turns it into a
        // calendar column name such as monday. That name is concatenated into the SQL as
        // "monday=1", so the locale is pinned to keep the column name valid on devices set to
        // other languages.
        String dayStringFromServiceDate = dayStringFromServiceDateOriginal.toLowerCase(Locale.US);

        // exception_type 1 adds a service on that date through the UNION, and exception_type 2
        // removes it through the NOT IN. For example, a weekday service with an exception_type 2
        // row for the date is excluded even though its monday flag is 1.
        String selectQuery = "SELECT * FROM trips, (SELECT DISTINCT trip_id, stop_sequence FROM stop_times " +
                "WHERE trip_id IN " +
                "(SELECT DISTINCT trip_id " +
                "FROM trips WHERE service_id IN (SELECT service_id FROM calendar WHERE " + dayStringFromServiceDate + "=1 " +
                "AND start_date <= ? AND end_date >= ? " +
                "UNION " +
                "SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1) " +
                "AND service_id NOT IN (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2)) " +
                "AND stop_id " + originStopIDWhereClause + ") AS tripsForOrigin, (SELECT DISTINCT trip_id, stop_sequence FROM stop_times " +
                "WHERE trip_id IN (SELECT DISTINCT trip_id FROM trips WHERE service_id IN (SELECT service_id FROM calendar " +
                "WHERE " + dayStringFromServiceDate + "=1 " +
                "AND start_date <= ? AND end_date >= ? " +
                "UNION " +
                "SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1) " +
                "AND service_id NOT IN (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2)) " +
                "AND stop_id " + destinationStopIDWhereClause + ") AS tripsForDestination " +
                "WHERE trips.trip_id = tripsForOrigin.trip_id " +
                "AND tripsForOrigin.trip_id = tripsForDestination.trip_id " +
                "AND tripsForDestination.stop_sequence > tripsForOrigin.stop_sequence";

        // Ten placeholders in text order: four date values and the origin id for tripsForOrigin,
        // then four date values and the destination id for tripsForDestination. Reordering the
        // query text requires reordering this array.
        String[] selectionArguments = new String[]{startDateString, endDateString, exceptionDateString,
                nonServiceExceptionDateString, originID, startDateString,
                endDateString, exceptionDateString, nonServiceExceptionDateString, destinationID};

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return Trip.parseTrips(cursor);
    }

    /**
     * Returns one StopTime for each stop_times row at the location, built from only its trip_id
     * and stop_id.
     */
    public ArrayList<StopTime> getStopTimes(String originID) {
        ArrayList<StopTime> stopTimes = new ArrayList<>();

        String stopIdWhereClause = stopIdClauseForLocationId(originID);

        String selectQuery = "SELECT * FROM stop_times WHERE stop_id " + stopIdWhereClause;

        String[] selectionArguments = new String[]{originID};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        if (cursor.moveToFirst()) {
            int stop_id_index = cursor.getColumnIndex("stop_id");
            int trip_id_index = cursor.getColumnIndex("trip_id");

            while (cursor.isAfterLast() == false) {
                String stop_id = cursor.getString(stop_id_index);
                String trip_id = cursor.getString(trip_id_index);
                // Only these two columns are read, even though the query selects every column.
                StopTime stopTime = new StopTime(trip_id, stop_id);
                stopTimes.add(stopTime);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return stopTimes;
    }

    /**
     * Returns full stop_times rows at the location for trips that run on serviceDate. The
     * tripsForOrigin join limits the rows to active trips, and the final stop_id filter drops the
     * other stops of those trips.
     */
    public ArrayList<StopTime> getStopTimes(String originID, Date serviceDate) {
        String stopIdWhereClause = stopIdClauseForLocationId(originID);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.US);

        String startDateString = dateFormatter.format(serviceDate);
        String endDateString = dateFormatter.format(serviceDate);
        String exceptionDateString = dateFormatter.format(serviceDate);
        String nonServiceExceptionDateString = dateFormatter.format(serviceDate);

        String dayStringFromServiceDateOriginal = dayFormatter.format(serviceDate);
        String dayStringFromServiceDate = dayStringFromServiceDateOriginal.toLowerCase(Locale.US);

        String selectQuery = "SELECT * FROM stop_times, (SELECT DISTINCT trip_id, stop_sequence FROM stop_times " +
                "WHERE trip_id IN " +
                "(SELECT DISTINCT trip_id " +
                "FROM trips WHERE service_id IN (SELECT service_id FROM calendar WHERE " + dayStringFromServiceDate + "=1 " +
                "AND start_date <= ? AND end_date >= ? " +
                "UNION " +
                "SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1) " +
                "AND service_id NOT IN (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2)) " +
                "AND stop_id " + stopIdWhereClause + ") AS tripsForOrigin " +
                "WHERE stop_times.trip_id = tripsForOrigin.trip_id " +
                "AND stop_times.stop_id " + stopIdWhereClause;

        // The last placeholder filters stop_times.stop_id through the same stop or region
        // clause. originID fills both that slot and the one in tripsForOrigin.
        String[] selectionArguments = new String[] {startDateString, endDateString,
                exceptionDateString, nonServiceExceptionDateString, originID, originID};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return StopTime.parseStopTimes(cursor);
    }

    /**
     * Returns the stop_times rows at the location for trips with the given direction_id, on any
     * date. The direction is bound as its decimal string.
     */
    public ArrayList<StopTime> getStopTimes(String originID, int direction_id) {
        String originIDWhereClause = stopIdClauseForLocationId(originID);
        String directionIdString = Integer.toString(direction_id);

        String selectQuery = "SELECT * FROM stop_times WHERE stop_id " + originIDWhereClause + " AND trip_id IN (SELECT trip_id FROM trips WHERE direction_id = ?)";
        // Two placeholders: the location fragment comes before direction_id = ? in the query text.
        String[] selectionArguments = new String[]{originID, directionIdString};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return StopTime.parseStopTimes(cursor);
    }

    /**
     * Combines the direction filter with the service-date filter. Trips must match both the
     * direction and an active service, and only the location's own stop_times rows are returned.
     */
    public ArrayList<StopTime> getStopTimes(String originID, int direction_id, Date serviceDate) {
        String originIDWhereClause = stopIdClauseForLocationId(originID);
        String directionIdString = Integer.toString(direction_id);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.US);

        String startDateString = dateFormatter.format(serviceDate);
        String endDateString = dateFormatter.format(serviceDate);
        String exceptionDateString = dateFormatter.format(serviceDate);
        String nonServiceExceptionDateString = dateFormatter.format(serviceDate);

        String dayStringFromServiceDateOriginal = dayFormatter.format(serviceDate);
        String dayStringFromServiceDate = dayStringFromServiceDateOriginal.toLowerCase(Locale.US);

        String selectQuery = "SELECT * FROM stop_times, (SELECT DISTINCT trip_id, stop_sequence FROM stop_times " +
                "WHERE trip_id IN " +
                "(SELECT DISTINCT trip_id " +
                "FROM trips WHERE direction_id = ? AND service_id IN (SELECT service_id FROM calendar WHERE " + dayStringFromServiceDate + "=1 " +
                "AND start_date <= ? AND end_date >= ? " +
                "UNION " +
                "SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1) " +
                "AND service_id NOT IN (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2)) " +
                "AND stop_id " + originIDWhereClause + ") AS tripsForOrigin " +
                "WHERE stop_times.trip_id = tripsForOrigin.trip_id " +
                "AND stop_times.stop_id " + originIDWhereClause;

        // Seven placeholders: the direction id comes first because direction_id = ? precedes the
        // service filter in the text, then the four dates, then the origin id twice for the two
        // uses of the origin fragment.
        String[] selectionArguments = new String[] {directionIdString, startDateString, endDateString,
                exceptionDateString, nonServiceExceptionDateString,  originID, originID};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return StopTime.parseStopTimes(cursor);
    }

    /**
     * Returns the origin's stop_times rows for trips active on serviceDate that reach the
     * destination later in the same trip. The final origin fragment keeps only rows at the origin
     * stop, not every stop of the matching trips.
     */
    public ArrayList<StopTime> getStopTimes(String originID, String destinationID, Date serviceDate) {
        String originIDWhereClause = stopIdClauseForLocationId(originID);
        String destinationIDWhereClause = stopIdClauseForLocationId(destinationID);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.US);

        String startDateString = dateFormatter.format(serviceDate);
        String endDateString = dateFormatter.format(serviceDate);
        String exceptionDateString = dateFormatter.format(serviceDate);
        String nonServiceExceptionDateString = dateFormatter.format(serviceDate);

        String dayStringFromServiceDateOriginal = dayFormatter.format(serviceDate);
        String dayStringFromServiceDate = dayStringFromServiceDateOriginal.toLowerCase(Locale.US);

        String selectQuery = "SELECT * FROM stop_times, (SELECT DISTINCT trip_id, stop_sequence FROM stop_times " +
                "WHERE trip_id IN " +
                "(SELECT DISTINCT trip_id " +
                "FROM trips WHERE service_id IN (SELECT service_id FROM calendar WHERE " + dayStringFromServiceDate + "=1 " +
                "AND start_date <= ? AND end_date >= ? " +
                "UNION " +
                "SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1) " +
                "AND service_id NOT IN (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2)) " +
                "AND stop_id " + originIDWhereClause + ") AS tripsForOrigin, (SELECT DISTINCT trip_id, stop_sequence FROM stop_times " +
                "WHERE trip_id IN (SELECT DISTINCT trip_id FROM trips WHERE service_id IN (SELECT service_id FROM calendar " +
                "WHERE " + dayStringFromServiceDate + "=1 " +
                "AND start_date <= ? AND end_date >= ? " +
                "UNION " +
                "SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1) " +
                "AND service_id NOT IN (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2)) " +
                "AND stop_id " + destinationIDWhereClause + ") AS tripsForDestination " +
                "WHERE stop_times.trip_id = tripsForOrigin.trip_id " +
                "AND tripsForOrigin.trip_id = tripsForDestination.trip_id " +
                "AND tripsForDestination.stop_sequence > tripsForOrigin.stop_sequence " +
                "AND stop_times.stop_id " + originIDWhereClause;

        // Eleven placeholders in text order: four dates plus the origin id, four dates plus the
        // destination id, then the origin id again for the outer stop_id filter.
        String[] selectionArguments = new String[] {startDateString, endDateString,
                exceptionDateString, nonServiceExceptionDateString, originID, startDateString,
                endDateString, exceptionDateString, nonServiceExceptionDateString, destinationID, originID};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return StopTime.parseStopTimes(cursor);
    }

    /**
     * Loads every shape point into memory, in the order SQLite returns them. No ordering is
     * applied.
     */
    public ArrayList<Shape> getShapes() {
        ArrayList<Shape> shapes = new ArrayList<>();

        String selectQuery = "SELECT * FROM shapes";

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            int shape_id_index = cursor.getColumnIndex("shape_id");
            int shape_pt_lat_index = cursor.getColumnIndex("shape_pt_lat");
            int shape_pt_lon_index = cursor.getColumnIndex("shape_pt_lon");
            int shape_pt_sequence_index = cursor.getColumnIndex("shape_pt_sequence");
            int shape_dist_traveled_index = cursor.getColumnIndex("shape_dist_traveled");

            while (cursor.isAfterLast() == false) {
                String shape_id = cursor.getString(shape_id_index);
                double shape_pt_lat = cursor.getDouble(shape_pt_lat_index);
                double shape_pt_lon = cursor.getDouble(shape_pt_lon_index);
                int shape_pt_sequence = cursor.getInt(shape_pt_sequence_index);
                // shape_dist_traveled is read with getInt.
                int shape_dist_traveled = cursor.getInt(shape_dist_traveled_index);

                Shape shape = new Shape(shape_id, shape_pt_lat, shape_pt_lon,
                        shape_pt_sequence, shape_dist_traveled);

                shapes.add(shape);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return shapes;
    }

    /**
     * Returns the points of the shape assigned to one trip, ordered by shape_pt_sequence. The
     * result is empty when the trip has no shape_id or does not exist.
     */
    public ArrayList<Shape> getShapeForTripId(String trip_id) {
        String selectQuery = "SELECT * FROM shapes, (SELECT shape_id FROM trips WHERE trip_id = ? ) " +
                "AS tripShape WHERE shapes.shape_id = tripShape.shape_id " +
                "ORDER BY shapes.shape_pt_sequence ASC";

        SQLiteDatabase db = getReadableDatabase();
        String[] selectionArguments = new String[] {trip_id};

        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return Shape.parseShapes(cursor);
    }

    /**
     * Keeps the points whose sequence lies between the points nearest to the origin stop and the
     * destination stop, inclusive. If shapesArray is empty, both nearest points are null and an
     * empty list is returned.
     */
    public ArrayList<Shape> shapesBetweenOriginIdAndDestinationId(ArrayList<Shape> shapesArray, String originid, String destinationid) {
        Shape shapeClosestToOrigin = shapeClosestToStopWithID(shapesArray, originid);
        Shape shapeClosestToDestination = shapeClosestToStopWithID(shapesArray, destinationid);

        ArrayList<Shape> shapesBetweenOriginDestination = new ArrayList<>();
        if (shapeClosestToOrigin != null && shapeClosestToDestination != null) {

            // Using max and min makes the range independent of travel direction. For example, if
            // the origin is nearest sequence 40 and the destination nearest sequence 12, every
            // point with a sequence from 12 to 40 is kept.
            int maxSequence = Math.max(shapeClosestToOrigin.getShapePtSequence(), shapeClosestToDestination.getShapePtSequence());
            int minSequence = Math.min(shapeClosestToOrigin.getShapePtSequence(), shapeClosestToDestination.getShapePtSequence());

            // The filter compares sequence numbers only and keeps the input order, so the list
            // should hold the points of a single shape, such as the output of getShapeForTripId.
            for (Shape shape : shapesArray) {
                if (shape.getShapePtSequence() >= minSequence && shape.getShapePtSequence() <= maxSequence) {
                    shapesBetweenOriginDestination.add(shape);
                }
            }
        }

        return shapesBetweenOriginDestination;
    }

    /**
     * Linear scan for the point nearest to the stop. It uses plain Euclidean distance in degrees,
     * without correcting longitude for latitude. It returns null for an empty list and keeps the
     * first point when distances tie.
     */
    public Shape shapeClosestToStopWithID(ArrayList<Shape> shapesArray, String stop_id) {
        GtfsStop origin = getGtfsStopFromStopId(stop_id);
        Shape closestShapeToStop = null;
        // -1 marks that no distance has been recorded yet. Real distances are never negative, so
        // the first point always replaces it.
        double smallestDistance = -1;

        for (Shape shape : shapesArray) {
            double latitudeDiff = shape.getShapePtLat() - origin.getStopLat();
            double longitudeDiff = shape.getShapePtLon() - origin.getStopLon();

            // For example, a point 0.003 degrees of latitude and 0.004 degrees of longitude from
            // the stop gives sqrt(0.000009 + 0.000016) = 0.005.
            double shapeDistanceFromPoint = Math.sqrt((latitudeDiff * latitudeDiff) + (longitudeDiff * longitudeDiff));

            if (smallestDistance == -1 || shapeDistanceFromPoint < smallestDistance) {
                smallestDistance = shapeDistanceFromPoint;
                closestShapeToStop = shape;
            }
        }

        return closestShapeToStop;
    }

    /**
     * Returns every point of every shape used by trips that run on serviceDate and call at the
     * location. The points are ordered by shape_id and then by numeric sequence, so each shape's
     * points form one contiguous block.
     */
    public ArrayList<Shape> getShapes(String originID, Date serviceDate) {
        String originIDWhereClause = stopIdClauseForLocationId(originID);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.US);

        String startDateString = dateFormatter.format(serviceDate);
        String endDateString = dateFormatter.format(serviceDate);
        String exceptionDateString = dateFormatter.format(serviceDate);
        String nonServiceExceptionDateString = dateFormatter.format(serviceDate);
        String dayStringFromServiceDateOriginal = dayFormatter.format(serviceDate);
        String dayStringFromServiceDate = dayStringFromServiceDateOriginal.toLowerCase(Locale.US);

        // CAST(shape_pt_sequence AS INTEGER) sorts numerically, so sequence 10 follows 9 even if
        // the values are stored as text. Five placeholders: four dates, then the origin id.
        String selectQuery = "SELECT * FROM shapes " +
                "WHERE shape_id IN " +
                "(SELECT DISTINCT shape_id FROM trips " +
                "WHERE trip_id IN " +
                "(SELECT DISTINCT trip_id FROM stop_times " +
                "WHERE trip_id IN " +
                "(SELECT DISTINCT trip_id FROM trips WHERE service_id IN " +
                "(SELECT service_id FROM calendar WHERE " + dayStringFromServiceDate + "=1 " +
                "AND start_date <= ? AND end_date >= ? " +
                "UNION " +
                "SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1) " +
                "AND service_id NOT IN (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2)) " +
                "AND stop_id " + originIDWhereClause + ")) " +
                "ORDER BY shapes.shape_id, CAST(shape_pt_sequence AS INTEGER) ASC";

        String[] selectionArguments = new String[]{ startDateString, endDateString,
                exceptionDateString, nonServiceExceptionDateString, originID };

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return Shape.parseShapes(cursor);
    }

    /**
     * Returns the points of shapes used by active trips that visit the origin and then the
     * destination. The ordering is the same as in the single-location form.
     */
    public ArrayList<Shape> getShapes(String originID, String destinationID, Date serviceDate) {
        String originIDWhereClause = stopIdClauseForLocationId(originID);
        String destinationIDWhereClause = stopIdClauseForLocationId(destinationID);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.US);

        String startDateString = dateFormatter.format(serviceDate);
        String endDateString = dateFormatter.format(serviceDate);
        String exceptionDateString = dateFormatter.format(serviceDate);
        String nonServiceExceptionDateString = dateFormatter.format(serviceDate);
        String dayStringFromServiceDateOriginal = dayFormatter.format(serviceDate);
        String dayStringFromServiceDate = dayStringFromServiceDateOriginal.toLowerCase(Locale.US);

        String selectQuery = "SELECT * FROM shapes " +
                "WHERE shape_id IN " +
                    "(SELECT DISTINCT shape_id FROM trips " +
                    "WHERE trip_id IN " +
                        "(SELECT DISTINCT tripsForOrigin.trip_id " +
                        "FROM (SELECT DISTINCT trip_id, stop_sequence FROM stop_times " +
                                "WHERE trip_id IN " +
                                    "(SELECT DISTINCT trip_id FROM trips WHERE service_id IN " +
                                        "(SELECT service_id FROM calendar WHERE " + dayStringFromServiceDate + "=1 " +
                                        "AND start_date <= ? AND end_date >= ? " +
                                        "UNION " +
                                        "SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1) " +
                                        "AND service_id NOT IN (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2)) " +
                                "AND stop_id " + originIDWhereClause + ") AS tripsForOrigin, " +
                                "(SELECT DISTINCT trip_id, stop_sequence FROM stop_times " +
                                "WHERE trip_id IN " +
                                    "(SELECT DISTINCT trip_id FROM trips WHERE service_id IN " +
                                        "(SELECT service_id FROM calendar WHERE " + dayStringFromServiceDate + "=1 " +
                                        "AND start_date <= ? AND end_date >= ? " +
                                        "UNION " +
                                        "SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1) " +
                                        "AND service_id NOT IN (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2)) " +
                                "AND stop_id " + destinationIDWhereClause + ") AS tripsForDestination " +
                                "WHERE tripsForOrigin.trip_id = tripsForDestination.trip_id " +
                                "AND tripsForDestination.stop_sequence > tripsForOrigin.stop_sequence)) " +
                "ORDER BY shapes.shape_id, CAST(shape_pt_sequence AS INTEGER) ASC";

        String[] selectionArguments = new String[] {
                startDateString, endDateString,
                exceptionDateString, nonServiceExceptionDateString, originID,
                startDateString, endDateString, exceptionDateString,
                nonServiceExceptionDateString, destinationID};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return Shape.parseShapes(cursor);
    }

    /**
     * Returns every stop reachable after the origin on trips active on serviceDate, meaning stops
     * with a higher stop_sequence on the same trip. Each stop appears once because the outer query
     * selects from stops by IN.
     */
    public ArrayList<Stop> getDestinations(String originID, Date serviceDate) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.US);

        String startDateString = dateFormatter.format(serviceDate);
        String endDateString = dateFormatter.format(serviceDate);
        String exceptionDateString = dateFormatter.format(serviceDate);
        String nonServiceExceptionDateString = dateFormatter.format(serviceDate);
        String dayStringFromServiceDateOriginal = dayFormatter.format(serviceDate);
        String dayStringFromServiceDate = dayStringFromServiceDateOriginal.toLowerCase(Locale.US);

        String stopIdClause = stopIdClauseForLocationId(originID);
    
        // Only the origin side is date-filtered. The outer stop_times rows come from trips that
        // tripsForOrigin has already restricted. Five placeholders: four dates, then the origin
        // id.
        String selectQuery = "SELECT * FROM stops " +
                "WHERE stop_id IN " +
                "(SELECT DISTINCT stop_id FROM stop_times, " + 
                    "(SELECT DISTINCT trip_id, stop_sequence FROM stop_times " +
                    "WHERE trip_id IN " +
                        "(SELECT DISTINCT trip_id FROM trips WHERE service_id IN " +
                        "(SELECT service_id FROM calendar WHERE " + dayStringFromServiceDate + "=1 " +
                        "AND start_date <= ? AND end_date >= ? " +
                        "UNION " +
                        "SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1) " +
                        "AND service_id NOT IN (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2)) " +
                    "AND stop_id " + stopIdClause + ") AS tripsForOrigin " +
                    "WHERE stop_times.stop_sequence > tripsForOrigin.stop_sequence " +
                    "AND stop_times.trip_id = tripsForOrigin.trip_id)";

        String[] selectionArguments = new String[] {startDateString, endDateString,
                exceptionDateString, nonServiceExceptionDateString, originID};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return Stop.parseStops(cursor);
    }

    /**
     * Returns a SQL fragment that follows "stop_id" and always contains exactly one ?, so every
     * caller binds the location id once per use of the fragment. A stop id gives an equality test.
     * Any other id is treated as a region id and matched through stop_regions.
     */
    protected String stopIdClauseForLocationId(String originId) {
        String stopIdClause;
        if (isStopLocationId(originId)) {
            stopIdClause = "= ?";
        } else {
            stopIdClause = "IN (SELECT stop_id FROM stop_regions WHERE region_id = ?)";
        }
        return stopIdClause;
    }

    /**
     * Case-insensitive scan of the full stop list, which getStops caches. An id that matches a
     * stop identifier is treated as a stop, even if a region also uses it.
     */
    private boolean isStopLocationId(String originId) {
        ArrayList<Stop> gtfsStops = getStops();
        boolean isStop = false;
        for (Stop gtfsStop : gtfsStops) {
            if (gtfsStop.getIdentifier().equalsIgnoreCase(originId)) {
                isStop = true;
                break;
            }
        }

        return isStop;
    }

    /**
     * Undated form of getDestinations: stops that appear later than the origin on any trip. One
     * placeholder for the origin id.
     */
    public ArrayList<Stop> getDestinations(String originID) {
        String stopIdClause = stopIdClauseForLocationId(originID);
        
        String selectQuery = "SELECT * FROM stops WHERE stop_id IN " +
                "(SELECT DISTINCT stop_id FROM stop_times, (SELECT DISTINCT trip_id, stop_sequence FROM stop_times " +
                "WHERE stop_id " + stopIdClause + ") AS tripsForOrigin " +
                "WHERE stop_times.stop_sequence > tripsForOrigin.stop_sequence " +
                "AND stop_times.trip_id = tripsForOrigin.trip_id)";
        String[] selectionArguments = new String[] {originID};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        ArrayList<Stop> stopsAtDestinationArray = Stop.parseStops(cursor);

        return stopsAtDestinationArray;
    }

    /**
     * Returns the cached stop list when present. Otherwise it queries every stop and caches the
     * result. Every caller receives the same list instance, so changing it changes the cached
     * contents.
     */
    public ArrayList<Stop> getStops() {
        if (mCache != null ) {
            ArrayList<Stop> cachedObject = (ArrayList<Stop>) mCache.get(LRU_CACHE_GTFS_STOPS);
            if (cachedObject != null) {
                return cachedObject;
            }
        }
        String selectQuery = "SELECT * FROM stops";

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        ArrayList<Stop> stopsArray = Stop.parseStops(cursor);
        // Stores the list under LRU_CACHE_GTFS_STOPS, so later getStops calls and every
        // stop-or-region check in stopIdClauseForLocationId avoid the query.
        mCache.put(LRU_CACHE_GTFS_STOPS, stopsArray);
        return stopsArray;
    }

    /**
     * Finds the stop a trip visits right after the given sequence. The CAST ensures numeric order:
     * for sequences 1, 2 and 10, asking after 2 returns the stop at 10, whereas text comparison
     * would rank "10" below "2".
     */
    public GtfsStop getNextStop(String trip_id, int stop_sequence) {
        String stopSequenceString = Integer.toString(stop_sequence);

        Stop stop = null;

        // The subquery returns at most one stop_id, the one with the smallest sequence greater
        // than the given one, because of the ORDER BY and LIMIT 1.
        String selectQuery = "SELECT * FROM stops WHERE stop_id IN (SELECT stop_id FROM stop_times WHERE trip_id = ? " +
                "AND CAST(stop_sequence AS INTEGER) > ? ORDER BY CAST(stop_sequence AS INTEGER) LIMIT 1)";

        String[] selectionArguments = new String[] {trip_id, stopSequenceString};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        if (cursor.moveToFirst()) {
            int stop_id_index = cursor.getColumnIndex("stop_id");
            int stop_code_index = cursor.getColumnIndex("stop_code");
            int stop_name_index  = cursor.getColumnIndex("stop_name");
            int stop_desc_index  = cursor.getColumnIndex("stop_desc");
            int stop_lat_index  = cursor.getColumnIndex("stop_lat");
            int stop_lon_index  = cursor.getColumnIndex("stop_lon");
            int zone_id_index  = cursor.getColumnIndex("zone_id");
            int stop_url_index  = cursor.getColumnIndex("stop_url");
            int location_type_index  = cursor.getColumnIndex("location_type");
            int parent_station_index  = cursor.getColumnIndex("parent_station");
            int stop_timezone_index  = cursor.getColumnIndex("stop_timezone");
            int wheelchair_boarding_index  = cursor.getColumnIndex("wheelchair_boarding");
            int agency_id_index  = cursor.getColumnIndex("agency_id");

            String stop_id = cursor.getString(stop_id_index);
            String stop_code = cursor.getString(stop_code_index);
            String stop_name  = cursor.getString(stop_name_index);
            String stop_desc  = cursor.getString(stop_desc_index);
            float stop_lat  = cursor.getFloat(stop_lat_index);
            float stop_lon  = cursor.getFloat(stop_lon_index);
            String zone_id  = cursor.getString(zone_id_index);
            String stop_url  = cursor.getString(stop_url_index);
            String location_type  = cursor.getString(location_type_index);
            String parent_station  = cursor.getString(parent_station_index);
            String stop_timezone  = cursor.getString(stop_timezone_index);
            int wheelchair_boarding  = cursor.getInt(wheelchair_boarding_index);
            String agency_id  = cursor.getString(agency_id_index);

            stop = new Stop(stop_id, stop_code, stop_name, stop_desc, stop_lat, stop_lon, zone_id, stop_url, location_type,
                    parent_station, stop_timezone, wheelchair_boarding, agency_id);
        }

        cursor.close();

        // stop stays null when the trip has no later stop or the trip id is unknown. The null is
        // logged and still passed to the GtfsStop constructor.
        if (stop == null) {
            Log.d("DEBUG", "stop was null for trip_id: " + trip_id + ", stop_sequence: " + stop_sequence);
        }

        return new GtfsStop(stop);
    }

    /**
     * Returns the stops served by any trip running on serviceDate, using the same four-placeholder
     * service filter as the other date queries.
     */
    public ArrayList<Stop> getStops(Date serviceDate) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.US);

        String startDateString = dateFormatter.format(serviceDate);
        String endDateString = dateFormatter.format(serviceDate);
        String exceptionDateString = dateFormatter.format(serviceDate);
        String nonServiceExceptionDateString = dateFormatter.format(serviceDate);
        String dayStringFromServiceDateOriginal = dayFormatter.format(serviceDate);
        String dayStringFromServiceDate = dayStringFromServiceDateOriginal.toLowerCase(Locale.US);

        String selectQuery = "SELECT * FROM stops WHERE stop_id IN " +
                "(SELECT stop_id FROM stop_times WHERE trip_id IN " +
                "(SELECT DISTINCT trip_id FROM trips WHERE service_id IN " +
                "(SELECT service_id FROM calendar WHERE " + dayStringFromServiceDate + "=1 " +
                "AND start_date <= ? AND end_date >= ? " +
                "UNION " +
                "SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1) " +
                "AND service_id NOT IN (SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2)))";

        String[] selectionArguments = new String[] {startDateString, endDateString,
                exceptionDateString, nonServiceExceptionDateString};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return Stop.parseStops(cursor);
    }

    /**
     * Inner join, so only agencies that also have an agency_additional row are returned, with both
     * tables' columns in each row.
     */
    public ArrayList<Agency> getAgencies() {
        String selectQuery = "SELECT * FROM agency, agency_additional " +
                "WHERE agency.agency_id = agency_additional.agency_id";

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        return Agency.parseAgencies(cursor);
    }

    /**
     * Returns every stop_times row of one trip in stop_sequence order.
     */
    public ArrayList<StopTime> getStopListForRoute(String trip_id) {
        String selectQuery = "SELECT * FROM stop_times WHERE stop_times.trip_id = ? " +
                "ORDER BY  stop_times.stop_sequence ASC";

        String[] selectionArguments = new String[] {trip_id};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        return StopTime.parseStopTimes(cursor);
    }

    /**
     * One row per region and member stop pair. A region with three stops yields three rows that
     * share its id, name and type, each carrying a different stop_id. Regions with no stops are
     * absent.
     */
    public ArrayList<GtfsRegion> getRegions() {
        String selectQuery = "SELECT regions.region_id as region_id, regions.region_name as region_name, regions.region_type as region_type, " +
                " stop_id FROM regions, (SELECT stop_id, region_id FROM stop_regions) AS stop_regions " +
                "WHERE stop_regions.region_id = regions.region_id";

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<GtfsRegion> regionsArray = GtfsRegion.parseRegions(cursor);

        return regionsArray;
    }

    /**
     * Returns the highest feed_version for the agency. It returns 0.0 when the agency has no
     * feed_info row and -10.0 when the query throws an SQLiteException, for example when the table
     * or column is missing.
     */
    public Double getFeedVersion(String agency_id) {
        String selectQuery = "SELECT feed_version FROM feed_info WHERE agency_id = ? ORDER BY feed_version DESC LIMIT 1";
        // String.valueOf turns a null agency id into the text "null" rather than passing null as a
        // bind argument.
        String[] selectionArguments = new String[] {String.valueOf(agency_id)};

        double version = 0.0;

        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, selectionArguments);
            if (cursor.moveToFirst()) {
                version = cursor.getDouble(cursor.getColumnIndex("feed_version"));
            }
            cursor.close();
            return version;
        } catch (SQLiteException e) {
            Log.d("GTFSDB", "Catch Method");
            return -10.0;
        }
    }

    /**
     * Reads tbl_name for each entry in sqlite_master. Indexes and triggers carry the name of the
     * table they belong to, so a name can appear more than once. moveToNext from the initial
     * position before the first row visits every row.
     */
    public ArrayList<String> getAllDatabaseTables() {
        String sqlMasterQuery = "SELECT tbl_name FROM main.sqlite_master";
        ArrayList<String> tablesArray = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlMasterQuery,null);
        int tbl_name_index = cursor.getColumnIndex("tbl_name");

        while (cursor.moveToNext()) {
            String table_name = cursor.getString(tbl_name_index);
            tablesArray.add(table_name);
        }

        cursor.close();

        return tablesArray;

    }

    public HashMap<String, Boolean> getColumnNames(String tbl_name) {
        String pragmaTableInfoQuery = "pragma main.table_info("+ tbl_name +")";
        HashMap<String, Boolean> primaryKeyColumnNames = new HashMap<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(pragmaTableInfoQuery,null);
        if (cursor.moveToFirst()) {
            int pk_int =  cursor.getColumnIndex("pk");
            int name_column_name = cursor.getColumnIndex("name");
            while (cursor.isAfterLast() == false) {
                String columnName = cursor.getString(name_column_name);
                int primaryKeyValue = cursor.getInt(pk_int);
                // Any nonzero pk counts as a key column, so every column of a composite key maps
                // to true.
                if (primaryKeyValue == 0) {
                    primaryKeyColumnNames.put(columnName, false);
                } else {
                    primaryKeyColumnNames.put(columnName, true);
                }
                cursor.moveToNext();
            }
        }

        cursor.close();
        return primaryKeyColumnNames;
    }

    /**
     * Returns the local column named in the from field of each foreign-key row of the table. A
     * column used by several foreign keys is listed once per key.
     */
    public ArrayList<String> getForeignKeyList(String tbl_name) {
        String pragmaTableInfoQuery = "pragma main.foreign_key_list("+ tbl_name +")";
        ArrayList<String> mTable = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(pragmaTableInfoQuery,null);
        int from = cursor.getColumnIndex("from");
        while (cursor.moveToNext()) {
            String mFrom = cursor.getString(from);
            mTable.add(mFrom);
        }
        cursor.close();

        return mTable;
    }

    /**
     * Replaces one agency's data with the contents of the database file at databasePath. All
     * deletes and copies run in one transaction, so a failure before setTransactionSuccessful
     * rolls back the agency delete as well.
     */
    @SuppressLint("NewApi")
    public void updateDatabase(String databasePath, final String agency_id) {

        // A second helper opens the downloaded file so its path can be attached and its tables
        // listed.
        final DownloadFileDatabaseHelper attachedDatabase = new DownloadFileDatabaseHelper(context, databasePath);
        attachedDatabase.setWriteAheadLoggingEnabled(true);
        SQLiteDatabase mDatabase = getWritableDatabase();
        mDatabase.enableWriteAheadLogging();
        Log.i(TAG, "Step 1 running...");
        // The path is embedded in single quotes in the ATTACH statement. Every later statement
        // reads the downloaded data through the schema name attached.
        String attach = "ATTACH DATABASE '" + attachedDatabase.getWritableDatabase().getPath() + "' AS attached";
        mDatabase.execSQL(attach);

        Log.i(TAG, "Step 2 running...");
        mDatabase.beginTransaction();
        // Deleting the agency first clears its previous rows before the copy inserts the new ones,
        // since the copied key values carry the same agency suffix.
        mDatabase.execSQL("DELETE FROM agency WHERE agency_id = ?", new Object[] {String.valueOf(agency_id)});

        try {
            mTables = new ArrayList<>();
            // The table listing runs on a one-thread executor and the caller blocks until it
            // finishes or a day passes. If the listing fails or the wait is interrupted, an
            // exception escapes and the transaction rolls back.
            ExecutorService executorService = Executors.newFixedThreadPool(1);

            Runnable getDbs = new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "Step 2: Getting all tables from the attached database...");
                    mTables = attachedDatabase.getAllDatabaseTables();
                    Log.i(TAG, "Step 2: The attached database has " + mTables.size() + " tables");
                }
            };

            Future<?> tablesFuture = executorService.submit(getDbs);
            executorService.shutdown();
            try {
                executorService.awaitTermination(1, TimeUnit.DAYS);
                tablesFuture.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            } catch (ExecutionException e) {
                throw new RuntimeException(e.getCause());
            }

            Log.i(TAG, "Initiating step 3...");
            // The column lists come from the main database's schema, read by getForeignKeyList and
            // getColumnNames on this helper. Each main-table column must also exist in the
            // attached table of the same name, or the INSERT throws and the transaction rolls
            // back.
            for (String table_name : mTables) {
                ArrayList<String> attachedDbForeignKeys = getForeignKeyList(table_name);
                HashMap<String, Boolean> columnNamesWithKeys = getColumnNames(table_name);

                // Foreign-key columns are marked as keys even when they are not primary-key
                // columns, so references such as a trip's route column get the same agency suffix
                // as the rows they point to.
                for (int i = 0; i < attachedDbForeignKeys.size(); i++) {
                    String colName = attachedDbForeignKeys.get(i);
                    columnNamesWithKeys.put(colName,true);
                }

                StringBuilder columnArray = new StringBuilder();
                StringBuilder agencyUniqueColumnNames = new StringBuilder();
                int columnWithKeysSize = columnNamesWithKeys.size();
                int count = 0;
                // The column list and the select expressions are built in the same pass over
                // keySet, so each target column lines up with its source expression whatever order
                // the HashMap yields.
                for (String cName : columnNamesWithKeys.keySet()) {
                    columnArray.append(cName);
                    // Key columns (except agency_id and region_id) get the agency id appended to stay unique across agencies
                    if ((columnNamesWithKeys.get(cName) == false && !cName.equals("shape_id")) || cName.equals("agency_id") || cName.equals("region_id")) {
                        agencyUniqueColumnNames.append(cName);
                    } else {
                        // Reached for key columns and also for shape_id even when it is not a key.
                        // For example, a stop_id of A1 in a row whose agency_id is 7 is copied as
                        // A1_7, while agency_id itself stays 7.
                        agencyUniqueColumnNames.append("(").append(cName).append(" || '_' || agency_id) AS ").append(cName);
                    }

                    // A separator is added after every name except the last, so both lists stay
                    // valid SQL.
                    if (count != columnWithKeysSize - 1) {
                        columnArray.append(", ");
                        agencyUniqueColumnNames.append(", ");
                    }

                    count++;
                }

                // Produces INSERT INTO main.<table> (columns) SELECT expressions FROM
                // attached.<table>, copying every attached row in a single statement.
                String insertInto = "INSERT INTO main." + table_name + " (" + columnArray + ") SELECT " + agencyUniqueColumnNames
                        + " FROM attached." + table_name;

                Log.i(TAG, "Step 3 running on " + table_name);
                mDatabase.execSQL(insertInto);

            }

            Log.i(TAG, "Step 3 complete. Finalizing update...");
            // Marks the transaction for commit. Without this call, endTransaction in the finally
            // block rolls back the delete and every insert.
            mDatabase.setTransactionSuccessful();

        } finally {
            // Runs whether or not the copy succeeded. It ends the transaction first, because
            // DETACH cannot run while a transaction is open.
            mDatabase.endTransaction();
            mDatabase.execSQL("DETACH DATABASE attached");
            // Runs after the transaction has ended, outside it. It removes regions that no longer
            // have any member in stop_regions, for instance regions used only by the deleted
            // agency's stops.
            mDatabase.execSQL("DELETE FROM regions WHERE region_id NOT IN (SELECT DISTINCT region_id FROM stop_regions)");
            mDatabase.close();
            Log.i(TAG, "Database update has completed successfully.");
        }
    }

    /**
     * Wraps every stop, with its regions attached, as a GtfsLocation list for callers that mix
     * stops and regions.
     */
    public ArrayList<GtfsLocation> getEnhancedStops() {
        ArrayList<GtfsStop> availableStops = getGtfsStops();
        ArrayList<GtfsLocation> gtfsLocations = new ArrayList<>();
        gtfsLocations.addAll(availableStops);
        return gtfsLocations;
    }

    /**
     * Same as getEnhancedStops, restricted to the stops reachable after the origin on any date.
     */
    public ArrayList<GtfsLocation> getEnhancedDestinations(String originID) {
        ArrayList<GtfsStop> availableStops = getGtfsStops(getDestinations(originID));
        ArrayList<GtfsLocation> gtfsLocations = new ArrayList<>();
        gtfsLocations.addAll(availableStops);
        return gtfsLocations;
    }

    /**
     * Collapses locations that belong to a region of type gtfsstop into one GtfsStopRegion per
     * region id and passes every other location through unchanged. Each location needs a
     * regionsArrayAdditional list in its additional map, which the loop reads directly.
     */
    public ArrayList<GtfsLocation> getGtfsStopsWithStopRegions(ArrayList<GtfsLocation> gtfsLocations) {
        ArrayList<GtfsLocation> gtfsStopsWithStopRegions = new ArrayList<>();
        HashMap<String, GtfsStopRegion> gtfsStopRegionsGroupedByRegionId = new HashMap<>();

        for (GtfsLocation gtfsLocation : gtfsLocations) {
            ArrayList<GtfsRegion> gtfsRegionsInGtfsLocation = (ArrayList<GtfsRegion>) gtfsLocation.getAdditional().get("regionsArrayAdditional");
            boolean isRegionTypeGtfsStop = isRegionTypeGtfsStop(gtfsLocation, gtfsRegionsInGtfsLocation, gtfsStopRegionsGroupedByRegionId);
            if (!isRegionTypeGtfsStop) {
                gtfsStopsWithStopRegions.add(gtfsLocation);
            }

        }

        // Ungrouped locations keep their input order. The grouped regions follow in HashMap order.
        gtfsStopsWithStopRegions.addAll(gtfsStopRegionsGroupedByRegionId.values());
        return gtfsStopsWithStopRegions;
    }

    /**
     * Returns true and records the location under the first gtfsstop region in its list, ignoring
     * any later gtfsstop regions. The location is cast to GtfsStop, so only stop locations may
     * carry such a region.
     */
    private boolean isRegionTypeGtfsStop(GtfsLocation gtfsLocation, ArrayList<GtfsRegion> gtfsRegionsInGtfsLocation, HashMap<String, GtfsStopRegion> gtfsStopRegionsGroupedByRegionId) {
        for (GtfsRegion gtfsRegionInGtfsLocation : gtfsRegionsInGtfsLocation) {
            // The region type is compared case-insensitively, so GtfsStop and gtfsstop both match.
            if (gtfsRegionInGtfsLocation.getRegionType().equalsIgnoreCase("gtfsstop")) {
                if (gtfsStopRegionsGroupedByRegionId.containsKey(gtfsRegionInGtfsLocation.getRegionId())) {
                    ArrayList<GtfsStop> additionalsGtfsStops = (ArrayList<GtfsStop>) gtfsStopRegionsGroupedByRegionId.get(gtfsRegionInGtfsLocation.getRegionId()).getAdditional().get("gtfsStopsArrayAdditional");
                    additionalsGtfsStops.add((GtfsStop) gtfsLocation);
                } else {
                    gtfsStopRegionsGroupedByRegionId.put(gtfsRegionInGtfsLocation.getRegionId(), new GtfsStopRegion((GtfsStop) gtfsLocation));
                }

                // Returning here stops the scan, so a location joins at most one group.
                return true;
            }
        }

        return false;
    }

    /**
     * Appends the shared city regions found among the locations to the same list it was given. The
     * caller's list is mutated and returned.
     */
    public ArrayList<GtfsLocation> getGtfsLocationWithAllStops(ArrayList<GtfsLocation> gtfsLocations) {
        ArrayList<GtfsRegion> gtfsRegions = getAllStopsGtfsRegions(gtfsLocations);
        gtfsLocations.addAll(gtfsRegions);
        return gtfsLocations;
    }

    /**
     * Groups regions of type city by region id and returns the first region of each group that has
     * more than one member. For example, three stops tagged with one city add that region once,
     * while a city tagged on a single stop adds nothing. Locations without a region list are
     * skipped.
     */
    private ArrayList<GtfsRegion> getAllStopsGtfsRegions(ArrayList<GtfsLocation> gtfsLocations) {
        HashMap<String, ArrayList<GtfsRegion>> gtfsRegionOfTypeCityGroupedByRegionId = new HashMap<>();
        ArrayList<GtfsRegion> gtfsRegions = new ArrayList<>();

        for (GtfsLocation gtfsLocation : gtfsLocations) {
            ArrayList<GtfsRegion> regionsInGtfsLocation = (ArrayList<GtfsRegion>) gtfsLocation.getAdditional().get("regionsArrayAdditional");
            if (regionsInGtfsLocation != null && regionsInGtfsLocation.size() > 0) {
                for (GtfsRegion gtfsRegionInGtfsLocation : regionsInGtfsLocation) {
                    if (gtfsRegionInGtfsLocation.getRegionType().equalsIgnoreCase("city")) {
                        if (gtfsRegionOfTypeCityGroupedByRegionId.containsKey(gtfsRegionInGtfsLocation.getRegionId())) {
                            ArrayList<GtfsRegion> groupedRegions = gtfsRegionOfTypeCityGroupedByRegionId.get(gtfsRegionInGtfsLocation.getRegionId());
                            groupedRegions.add(gtfsRegionInGtfsLocation);
                        } else {
                            ArrayList<GtfsRegion> gtfsRegionArrayList = new ArrayList<>();
                            gtfsRegionArrayList.add(gtfsRegionInGtfsLocation);
                            gtfsRegionOfTypeCityGroupedByRegionId.put(gtfsRegionInGtfsLocation.getRegionId(), gtfsRegionArrayList);
                        }
                    }
                }
            }
        }

        // Groups are visited in HashMap order, so the order of the added regions is not tied to
        // the input order.
        for (ArrayList<GtfsRegion> cityGroup : gtfsRegionOfTypeCityGroupedByRegionId.values()) {
            if (cityGroup.size() > 1) {
                gtfsRegions.add(cityGroup.get(0));
            }
        }

        return gtfsRegions;
    }

    /**
     * Builds one Schedule per active trip that reaches the destination after the origin, holding
     * the trip id, the departure time at the origin, the arrival time at the destination and both
     * stop ids.
     */
    public ArrayList<Schedule> getStopTimesWithDuration(String originID, String destinationID, Date serviceDate) {
        ArrayList<Schedule> stopTimes = new ArrayList<>();

        String originIDWhereClause = stopIdClauseForLocationId(originID);
        String destinationIDWhereClause = stopIdClauseForLocationId(destinationID);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.US);

        String startDateString = dateFormatter.format(serviceDate);
        String endDateString = dateFormatter.format(serviceDate);
        String exceptionDateString = dateFormatter.format(serviceDate);
        String nonServiceExceptionDateString = dateFormatter.format(serviceDate);

        String dayStringFromServiceDateOriginal = dayFormatter.format(serviceDate);
        String dayStringFromServiceDate = dayStringFromServiceDateOriginal.toLowerCase(Locale.US);

        // The destination subquery renames trip_id and stop_id to destination_trip_id and
        // destination_stop_id, so the unqualified trip_id, stop_id and agency_id refer to the
        // origin side. The last origin fragment limits stop_id to the origin location.
        String selectQuery = "SELECT trip_id, trip_departure_time, trip_arrival_time, stop_id, destination_stop_id, agency_id FROM " +
                "( SELECT DISTINCT trip_id, stop_id, stop_sequence, agency_id, departure_time AS trip_departure_time " +
                "FROM stop_times WHERE trip_id IN ( SELECT DISTINCT trip_id FROM trips WHERE service_id IN " +
                "( SELECT service_id FROM calendar WHERE " + dayStringFromServiceDate + "=1 " +
                "AND start_date <= ? AND end_date >= ? UNION SELECT service_id FROM calendar_dates " +
                "WHERE date = ? AND exception_type = 1 ) " +
                "AND service_id NOT IN ( SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2 ) ) " +
                "AND stop_id " + originIDWhereClause + " ) AS tripsForOrigin, " +

                "( SELECT DISTINCT trip_id AS destination_trip_id, stop_id AS destination_stop_id, stop_sequence, arrival_time AS trip_arrival_time " +
                "FROM stop_times WHERE trip_id IN ( SELECT DISTINCT trip_id " +
                "FROM trips WHERE service_id IN ( SELECT service_id FROM calendar WHERE " + dayStringFromServiceDate + "=1 " +
                "AND start_date <= ? AND end_date >= ? " +
                "UNION SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 1 ) " +
                "AND service_id NOT IN ( SELECT service_id FROM calendar_dates WHERE date = ? AND exception_type = 2 ) ) " +
                "AND stop_id " + destinationIDWhereClause + ") AS tripsForDestination " +
                "WHERE trip_id = tripsForDestination.destination_trip_id " +
                "AND tripsForDestination.stop_sequence > tripsForOrigin.stop_sequence " +
                "AND stop_id " + originIDWhereClause;

        // Eleven placeholders in text order: four dates and the origin id, four dates and the
        // destination id, then the origin id for the final stop_id filter.
        String[] selectionArguments = new String[]{startDateString, endDateString, exceptionDateString, nonServiceExceptionDateString,
                originID, startDateString, endDateString, exceptionDateString, nonServiceExceptionDateString, destinationID, originID};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        Log.d("flow", "CURSOR SIZE: " + cursor.getCount());

        if (cursor.moveToFirst()) {

            int agency_id_index = cursor.getColumnIndex("agency_id");
            int stop_id_index = cursor.getColumnIndex("stop_id");
            int trip_id_index = cursor.getColumnIndex("trip_id");
            int trip_departure_time_index = cursor.getColumnIndex("trip_departure_time");
            int trip_arrival_time_index = cursor.getColumnIndex("trip_arrival_time");
            // origin_stop_id reads the same stop_id column as stop_id, so a Schedule receives the
            // origin stop id in both of those fields.
            int origin_stop_id_index = cursor.getColumnIndex("stop_id");
            int destination_stop_id_index = cursor.getColumnIndex("destination_stop_id");

            while (cursor.isAfterLast() == false) {

                String agency_id = cursor.getString(agency_id_index);
                String stop_id = cursor.getString(stop_id_index);
                String trip_id = cursor.getString(trip_id_index);
                String trip_departure_time = cursor.getString(trip_departure_time_index);
                String trip_arrival_time = cursor.getString(trip_arrival_time_index);
                String origin_stop_id = cursor.getString(origin_stop_id_index);
                String destination_stop_id = cursor.getString(destination_stop_id_index);

                Schedule schedule = new Schedule(trip_id, stop_id, trip_departure_time, trip_arrival_time, origin_stop_id, destination_stop_id, agency_id);
                stopTimes.add(schedule);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return stopTimes;
    }

    /**
     * Returns the fare_id of the first fare_rules row whose origin and destination zones match
     * exactly. It returns null when no rule matches.
     */
    public String getFareId(String origin_zone_id, String destination_zone_id) {
        String selectQuery = "SELECT fare_id FROM fare_rules WHERE origin_id = ? AND destination_id = ?";

        String[] selectionArguments = new String[]{origin_zone_id, destination_zone_id};
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);

        String fare_id = null;

        if (cursor.moveToFirst()) {
            int fare_id_index = cursor.getColumnIndex("fare_id");
            fare_id = cursor.getString(fare_id_index);
        }

        cursor.close();
        return fare_id;
    }

    /**
     * Turns on foreign key enforcement whenever a connection is configured, before any statement
     * runs on it.
     */
    @SuppressLint("NewApi")
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Applies the foreign key setting again on open, so connections that were not configured
     * through onConfigure also enforce constraints.
     */
    @SuppressLint("NewApi")
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Converts the cached full stop list into GtfsStop objects with their regions.
     */
    public ArrayList<GtfsStop> getGtfsStops() {
        return getGtfsStops(getStops());
    }

    /**
     * Runs one stops query per entry through getGtfsStopFromStopId, keeping the input order.
     * Region data comes from the cached map after the first call.
     */
    public ArrayList<GtfsStop> getGtfsStops(ArrayList<Stop> stopsArrayList) {
        ArrayList<GtfsStop> gtfsStopsArrayList = new ArrayList<>();
        GtfsStop gtfsStop;
        for (Stop stop : stopsArrayList) {
            gtfsStop = getGtfsStopFromStopId(stop.getIdentifier());
            gtfsStopsArrayList.add(gtfsStop);
        }
        return gtfsStopsArrayList;
    }

    /**
     * Loads the stop by id and attaches the regions that list it, using the cached stop-to-regions
     * map.
     */
    public GtfsStop getGtfsStopFromStopId(String stop_id) {
        HashMap<String, ArrayList<GtfsRegion>> mGroupedRegionsByStopId = getRegionsGroupedByStopId();
        return getGtfsStopfromGroupedRegionsHashMapAndStopId(mGroupedRegionsByStopId, stop_id);
    }

    /**
     * Uses the region constructor only when the stop id has an entry in the map. Stops without
     * regions use the one-argument constructor.
     */
    public GtfsStop getGtfsStopfromGroupedRegionsHashMapAndStopId(HashMap<String, ArrayList<GtfsRegion>> mGroupedRegion, String stop_id) {
        Stop stop = getStop(stop_id);

        GtfsStop gtfsStop;

        if (mGroupedRegion.containsKey(stop_id)) {
            gtfsStop = new GtfsStop(stop, mGroupedRegion.get(stop_id));
        } else {
            gtfsStop = new GtfsStop(stop);
        }

        return gtfsStop;
    }

    /**
     * Returns the first row parsed by Stop.parseStops for the id.
     */
    public Stop getStop(String stop_id) {
        String selectQuery = "SELECT * FROM stops WHERE stop_id = ?";
        String[] selectionArguments = new String[]{stop_id};
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArguments);
        return Stop.parseStops(cursor).get(0);
    }

    /**
     * Builds a map from stop id to every region that contains the stop. For example, rows (R1,
     * S1), (R2, S1) and (R1, S2) give S1 mapped to [R1, R2] and S2 mapped to [R1]. The map is
     * cached under LRU_CACHE_REGIONS until the cache is replaced or evicts it.
     */
    public HashMap<String, ArrayList<GtfsRegion>> getRegionsGroupedByStopId() {
        if (mCache != null) {
            HashMap<String, ArrayList<GtfsRegion>> cachedObject = (HashMap<String, ArrayList<GtfsRegion>>) mCache.get(LRU_CACHE_REGIONS);
            if (cachedObject != null) {
                return cachedObject;
            }
        }
        HashMap<String, ArrayList<GtfsRegion>> groupedRegions = new HashMap<>();
        ArrayList<GtfsRegion> regionsArrayList = getRegions();

        // getRegions returns one row per region and stop pair, so a stop's list grows once for
        // each region it belongs to, in query order.
        for (GtfsRegion region : regionsArrayList) {
            if (!groupedRegions.containsKey(region.getStopId())) {
                ArrayList<GtfsRegion> newGroup = new ArrayList<>();
                newGroup.add(region);
                groupedRegions.put(region.getStopId(), newGroup);
            } else {
                groupedRegions.get(region.getStopId()).add(region);
            }
        }

        // Later calls return this same map instance, so callers share and can change the cached
        // lists.
        mCache.put(LRU_CACHE_REGIONS, groupedRegions);

        return groupedRegions;
    }
}
