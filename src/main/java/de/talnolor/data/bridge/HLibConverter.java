/*
 * Converts native-library dates, times, strings and stations to the app's types and back. Reads
 * from native values give null, or -1 for times, when the input is null or its a() check is false.
 * toStationLocation builds stations with type index 1. matchStation accepts only that type, looks
 * the station up by number and keeps the result when the name or the position agrees. toJavaString
 * calls c() on any non-null string after reading it.
 */
package de.talnolor.data.bridge;

import android.util.Log;

import java.util.Calendar;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.jni.HLibDate;
import de.talnolor.jni.HLibLocation;
import de.talnolor.jni.HLibString;
import de.talnolor.jni.HLibTime;
import de.talnolor.utils.GeoUtils;

/**
 * Some methods for conversions between TALNOLOR data types and Java data types.
 */
public class HLibConverter {
	/**
	 * Returns null for a null date or when a() is false; otherwise copies day, month and year one
	 * field at a time.
	 */
	public static DateTime toDataDate(HLibDate date) {
		DateTime result = null;
		if (date != null && date.a()) {
			result = new DateTime();
			result.setField(Calendar.DAY_OF_MONTH, date.b());
			// The native month is one higher than the Calendar month, so native 3 is stored as 2;
			// toLibDate adds the 1 back.
			result.setField(Calendar.MONTH, date.c() - 1);
			result.setField(Calendar.YEAR, date.d());
		}
		return result;
	}
	
	public static int toMinutes(HLibTime time) {
		int minutes = -1;
		// A null time, or one whose a() is false, keeps the -1 that marks an absent time.
		if (time != null && time.a()) {
			// The three parts are weighted 2400, 100 and 1, so b()=1, c()=7, d()=30 gives 2400 +
			// 700 + 30 = 3130.
			minutes = time.b() * 2400 + time.c() * 100 + time.d();
		}
		return minutes;
	}

	public static String toJavaString(HLibString hs) {
		String s = null;
		// c() runs on every non-null input, even when a() is false and nothing was read.
		if (hs != null) {
			if (hs.a()) {
                s = hs.a(-2);
			}
			hs.c();
		}
		return s;
	}

	public static HLibString toLibString(String s) {
        // Uses the same -2 flag that toJavaString passes to a() when reading.
        return new HLibString(s, -2);
	}

	public static HLibDate toLibDate(DateTime date) {
		// Calendar months start at 0, hence mm + 1: day 5 and Calendar month 2 give 5000000 +
		// 30000 + yyyy. The int product dd * 1000000 stays below the int limit for days up to 31.
		int dd = date.getField(Calendar.DAY_OF_MONTH);
		int mm = date.getField(Calendar.MONTH);
		int yyyy = date.getField(Calendar.YEAR);
		// native date format: DDMMYYYY
		long nativeDate = (long) (dd * 1000000) + (mm + 1) * 10000 + yyyy;
		return new HLibDate(nativeDate);
	}

	public static HLibTime toLibTime(DateTime time) {
		// getHhmm() is scaled by 100, so 1430 is passed as 143000.
		return new HLibTime(time.getHhmm() * 100);
	}
	
	public static Location2 toStationLocation(HLibLocation location) {
		HLibString name = location.d();
		Location2 station = new Location2(HLibConverter.toJavaString(name),
			(int)location.e(), (int)location.a(), (int)location.b());
		// Type index 1 is the value matchStation requires, so stations built here can be matched
		// back.
		station.setTypeIndex(1);
		int weight = location.f();
		// A negative native weight leaves the Location2 weight untouched.
		if (weight >= 0) {
			station.setWeight(weight);
		}
		String iconId = AppFeatureConfig.getInstance().getString("OFFLINE_STATION_ICON_ID", "");
		if (iconId.length() > 0) {
			station.setDetailUrl(iconId);
		}
		return station;
	}
	
	/**
	 * Returns null for a null station, a type index other than 1, or a number whose native entry
	 * has neither the same name nor a position within 20 of GeoUtils.getDistance.
	 */
	public static HLibLocation matchStation(Location2 station) {
		HLibLocation match = null;
		if (station != null && station.getTypeIndex() == 1) {
			match = new HLibLocation(station.getNumber());
			String matchName = HLibConverter.toJavaString(match.c());
			if (station.getName().equals(matchName)) {
				return match;
			}
			// The stored point takes y before x and the native one b() before a(), the same order
			// the log line prints them.
			GeoPoint p = new GeoPoint(station.getYCoord(), station.getXCoord());
			GeoPoint matchPoint = new GeoPoint((int)match.b(), (int)match.a());
			if (GeoUtils.getDistance(p, matchPoint) <= 20) {
				return match;
			}
			Log.d("Kernel", "Offline station match for " + station.getNumber() + 
				" failed. Original: " + station.getName() + " (" + 
				station.getYCoord() + ", " + station.getXCoord() + 
				"); offline: " + match.c() + " (" + match.b() + ", " + 
				match.a() + ")");
			match = null;
		}
		return match;
	}
}
