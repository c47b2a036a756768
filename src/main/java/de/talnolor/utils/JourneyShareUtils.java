/*
 * Builds share texts and titles for a train connection and exports a connection as a calendar
 * event. buildShareText picks either a single-sentence arrival notice or a multi-line leg-by-leg
 * listing. buildShortShareText summarises the train part of the trip as "from … to … via …".
 * exportToCalendar computes start and end instants from the connection's date, departure time and
 * duration, then hands them to insertCalendarEvent. insertCalendarEvent shifts them by the time
 * zone offset and starts the platform calendar insert activity, reporting OK or ERROR to the
 * optional callback.
 */
package de.talnolor.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes.ExportResultCode;
import de.talnolor.data.SectionDetail;
import de.talnolor.export.ExportCallback;

import java.util.TimeZone;

public class JourneyShareUtils {

	
	/**
	 * Appends to a fresh builder. `text` is used only in arrival-only mode, where a non-empty
	 * value selects the personalized wording.
	 */
	public static String buildShareText(Context context, Connection conn, boolean arrivalOnly, String text){
		StringBuilder sb = new StringBuilder();
		
		if (arrivalOnly){
			appendArrivalText(context, conn, sb, text);
		}else{
			appendDetailedText(context, conn, sb);
		}
		
		return sb.toString();
	}
	
	private static void appendArrivalText(Context context, Connection conn,
			StringBuilder sb, String text) {
		// Combines the connection's day number (days since 1980) with the scheduled arrival time
		// of its final stop.
		DateTime date = new DateTime(conn.getDate().getDaysSince1980(), conn.getArrival().getScheduledArrivalTime());
		String arrivalTime = TalnolorTextFormat.formatDate(context, date) + ", " + TalnolorTextFormat.formatTimeShort(context, date);
		
		String trainLastDest = "";
		// A negative index means the connection has no train section, and the train name stays "".
		int lastTrainIndex =  ConnectionChecksum.findLastTrainIndex(conn);
		if (lastTrainIndex >= 0){
			// The section at the found index is cast to EditableConnection, so findLastTrainIndex
			// must only return indices of that type.
			EditableConnection train = (EditableConnection) conn.getSection(lastTrainIndex);
			trainLastDest = train.getName();
		}
		
		String targetStation = conn.getArrival().getLocation().getName();
		// The platform suffix is added only when a non-empty arrival platform exists.
		if (conn.getArrival().getArrivalPlatform() != null && !conn.getArrival().getArrivalPlatform().isEmpty()){
			targetStation += ", " + context.getString(R.string.haf_platform_format, conn.getArrival().getArrivalPlatform());
		}
		
		if (!TextUtils.isEmpty(text)){
			// The personalized resource takes four format arguments and the plain one takes three.
			sb.append(context.getString(R.string.haf_share_arrival_description_personalized,
					arrivalTime, trainLastDest, targetStation, text));
		}else{
			sb.append(context.getString(R.string.haf_share_arrival_description, 
					arrivalTime, trainLastDest, targetStation));
		}
		
	}

	private static void appendDetailedText(Context context, Connection conn, StringBuilder sb) {
		// Numbers each section as "1)\t\t", "2)\t\t" and so on, but only when there are at least
		// two sections.
		for (int i = 0; i < conn.getSectionCount(); ++i) {
			SectionDetail sec = conn.getSection(i);
			if (conn.getSectionCount() > 1) {
				sb.append(i + 1).append(")\t\t");
			}
			sb.append(TalnolorTextFormat.getLegDescription(context, sec)).append("\n");
			if (sec instanceof EditableConnection) {
				String d = ((EditableConnection) sec).getDirection();
				// The direction line is left out when it is absent or equals "---".
				if (d != null && !d.equals("---"))
					sb.append("-> ").append(d).append("\n");
			}
			// Zeiten nur bei Fahrten sowie beim ersten und letzten Abschnitt anzeigen.
			if (sec instanceof EditableConnection || i == 0 || i == conn.getSectionCount() - 1) {
				sb.append(context.getString(R.string.haf_share_departure_long, 
						TalnolorTextFormat.formatTimeValue(context, sec.getDeparture().getScheduledDepartureTime(), false), sec.getDeparture().getLocation().getName()));
				if (!TextUtils.isEmpty(sec.getDeparture().getDeparturePlatform()))
					sb.append(", ").append(context.getString(R.string.haf_share_platform_long, sec.getDeparture().getDeparturePlatform()));
				sb.append("\n");
				sb
						.append(context.getString(R.string.haf_share_arrival_long, TalnolorTextFormat.formatTimeValue(context, sec
								.getArrival().getScheduledArrivalTime(), false), sec.getArrival().getLocation().getName()));
				if (!TextUtils.isEmpty(sec.getArrival().getArrivalPlatform()))
					sb.append(", ").append(context.getString(R.string.haf_share_platform_long, sec.getArrival().getArrivalPlatform()));
				sb.append("\n");
			}
			// Adds a blank line between sections but not after the last one.
			if (i != conn.getSectionCount() - 1) {
				sb.append("\n");
			}
		}
		// letzten Zeilenumsprung löschen
		if (sb.lastIndexOf("\n") == sb.length() - 1)
			sb.deleteCharAt(sb.length() - 1);
	}

	/**
	 * The result covers only the span of train sections: the first section's departure, the last
	 * section's arrival, and each train section boarded in between as a via point.
	 */
	public static String buildShortShareText(Context context, Connection conn){
		StringBuilder sb = new StringBuilder();
		
//		Du befindest dich in Zug X von A(12:34) nach B(12:34) über D(12:34), E(12:34)
			
		int[] fromToIndex = ConnectionChecksum.findTrainIndexRange(conn);
		// Without a train range, both ends fall back to section 0, so the text describes the first
		// section's departure and arrival.
		if (fromToIndex == null){
			fromToIndex = new int[] {0, 0};
		}
		
		// Zugname, von ...
		SectionDetail sd =  conn.getSection(fromToIndex[0]);
		sb.append(context.getString(R.string.haf_share_departure_prefix_short, sd.getDeparture().getLocation().getName()))
			.append(" (");
		if (sd instanceof EditableConnection){
			sb.append(((EditableConnection) sd).getName()).append(", ");
		}
		sb.append(context.getString(R.string.haf_share_departure_short, 
				TalnolorTextFormat.formatTimeValue(context, sd.getDeparture().getScheduledDepartureTime(), false)));
		if (!TextUtils.isEmpty(sd.getDeparture().getDeparturePlatform())){
			sb.append(", ").append(context.getString(R.string.haf_share_platform_short, sd.getDeparture().getDeparturePlatform()));
		}
		sb.append(") ");
		
		// ... nach
		sd =  conn.getSection(fromToIndex[1]);
		sb.append(context.getString(R.string.haf_share_arrival_prefix_short, sd.getArrival().getLocation().getName()))
			.append(" (");
		sb.append(context.getString(R.string.haf_share_arrival_short, 
				TalnolorTextFormat.formatTimeValue(context, sd.getArrival().getScheduledArrivalTime(), false)));
		if (!TextUtils.isEmpty(sd.getArrival().getArrivalPlatform())){
			sb.append(", ").append(context.getString(R.string.haf_share_platform_short, sd.getArrival().getArrivalPlatform()));
		}
		sb.append(")");
		
		// ... über X, Y
		boolean firstCall = true;
		// Starts after the first section and includes the last one, so a range {1, 3} checks
		// sections 2 and 3. Only EditableConnection sections are listed.
		for (int i = fromToIndex[0]+1; i <= fromToIndex[1]; i++){
			if (conn.getSection(i) instanceof EditableConnection){
				EditableConnection sec = (EditableConnection) conn.getSection(i);
				if (firstCall){
					// Only the first via entry is preceded by ", " and uses the via_1 wording;
					// later entries use via_n. Every entry ends with a space, so the result then
					// ends in a trailing space.
					sb.append(", ").append(context.getString(R.string.haf_share_via_1, 
							sec.getDeparture().getLocation().getName())).append(" ");
					firstCall = false;
				}else{
					sb.append(context.getString(R.string.haf_share_via_n, sec.getDeparture().getLocation().getName())).append(" ");
				}
				sb.append(sec.getDeparture().getLocation().getName());
				sb.append(" (").append(sec.getName());
				sb.append(", ");
				sb.append(context.getString(R.string.haf_share_departure_short, 
						TalnolorTextFormat.formatTimeValue(context, sec.getDeparture().getScheduledDepartureTime(), false)));
				if (!TextUtils.isEmpty(sec.getDeparture().getDeparturePlatform())){
					sb.append(", ").append(context.getString(R.string.haf_share_platform_short, 
							sec.getDeparture().getDeparturePlatform()));
				}
				sb.append(") ");
			}
		}
		
		return sb.toString();
	}

	
	/**
	 * The resource takes six arguments in order: from, to, change count, duration (or
	 * placeholder), departure time and arrival time. The lint annotation silences the check that
	 * compares these arguments with the format string.
	 */
	@SuppressLint("StringFormatMatches")
    private static String buildLongShareTitle(Context context, Connection conn){
		return context.getString(R.string.haf_share_title_long, conn.getDeparture().getLocation().getName(), 
				conn.getArrival().getLocation().getName(), conn.getChangeCount(), 
				TalnolorTextFormat.formatDurationOrPlaceholder(context, conn.getDuration(), false), 
    			TalnolorTextFormat.formatTimeValue(context, conn.getDeparture().getScheduledDepartureTime(), false), 
    			TalnolorTextFormat.formatTimeValue(context, conn.getArrival().getScheduledArrivalTime(), false));
	}
	
	/**
	 * Arrival-only mode uses a short title built from the departure station name alone.
	 */
	public static String buildShareTitle(Context context, Connection conn, boolean arrivalOnly){
		return arrivalOnly ? context.getString(R.string.haf_share_arrival_title, conn.getDeparture().getLocation().getName()) : 
				buildLongShareTitle(context, conn);
	}

	/**
	 * A null connection reports ERROR and returns without starting any activity. A null callback
	 * is allowed on every path.
	 */
	public static void exportToCalendar(Context context, Connection connection, String extraText, ExportCallback callback) {

		if (connection == null){
			if (callback != null){
				callback.onExportResult(ExportResultCode.ERROR);
			}
			return;
		}

		// The start instant comes from the connection's day number and its scheduled departure
		// time.
		long departureMillis = DateTime.fromDayAndHhmm(connection.getDate().getDaysSince1980(), connection.getDeparture().getScheduledDepartureTime()).getMillis();

		// The end instant is the start plus the duration. The duration is an hours-and-minutes
		// value, for example 1:30 gives 90 minutes and then 5,400,000 ms.
		int touchTimeMs = ConnectionChecksum.hhmmToMinutes(connection.getDuration()) * 60 * 1000;
		long arrivalMillis = departureMillis + touchTimeMs;

		String title = buildLongShareTitle(context, connection);
		String description = extraText;

		String location = connection.getDeparture().getLocation().getName();
		// The departure platform is appended to the event location only when this config flag is
		// true and a platform is present.
		if (AppConfig.getInstance().getBoolean("CALENDAR_EXPORT_DEP_LOCATION_WITH_PLATFORM", false)){
			if (!TextUtils.isEmpty(connection.getDeparture().getDeparturePlatform())){
				location += ", " + context.getResources().getString(R.string.haf_descr_platform, 
						connection.getDeparture().getDeparturePlatform());
			}
		}

		insertCalendarEvent(context, departureMillis, arrivalMillis, title, description, location, callback);

	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static void insertCalendarEvent(Context context,
		    long timeStart, long timeEnd, @NonNull String title, @NonNull String description, @NonNull String location, ExportCallback callback){
		
		//Offset berücksichtigen
		TimeZone timeZone = TimeZone.getDefault();
		// Each instant is shifted back by the device zone's offset at that instant. With an offset
		// of +1 h, 3,600,000 ms are subtracted, so the start and end can shift by different
		// amounts across a daylight-saving change.
		long beginTime = timeStart - timeZone.getOffset(timeStart);
		long endTime = timeEnd - timeZone.getOffset(timeEnd);
		
		try{
			Intent intent;
			// Newer platforms insert into the Events content URI; older ones open an edit intent
			// typed as a single event item.
			if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // Android 4.x and higher
				intent = new Intent(Intent.ACTION_INSERT);
				intent.setData(CalendarContract.Events.CONTENT_URI);
			} else {
				intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
			}
		    
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,beginTime)
		          .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
		          .putExtra(CalendarContract.Events.TITLE, title)
		          .putExtra(CalendarContract.Events.DESCRIPTION, description) //Beschreibung
		          .putExtra(CalendarContract.Events.EVENT_LOCATION, location); //Ort
			
		    context.startActivity(intent);
		    
		    if (callback != null){
				// OK only means the calendar activity started; it says nothing about whether the
				// user saved the event.
				callback.onExportResult(ExportResultCode.OK);
			}
		    
		}catch(ActivityNotFoundException e){
			//Keine App vorhanden, um Kalendareintrag zu erstellen
			if (callback != null){
				// Only a missing calendar activity is caught. Any other exception from
				// startActivity reaches the caller, and the callback is not called.
				callback.onExportResult(ExportResultCode.ERROR);
			}
		}

	}
	
}
