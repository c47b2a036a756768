/*
 * Builds ConnectionInfo subscription objects for three alert kinds: a recurring reminder for a
 * route, an alert for one trip between two of its stops, and an active alert for a whole
 * connection. Each public method takes one of two paths. When AppConfig enables push HCI, a
 * ConnectionBuilder is filled and built. Otherwise a JsonSubscription is created from JSON text
 * that the private builders assemble from the SUBSCRIPTION, CONNECTION and CONNSECTION templates
 * in the "haf_json" raw properties. On either path the result then gets its duration and sequence
 * from resource integers and a filter string from a resource.
 */
package de.talnolor.notification.alert;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.Connection3;
import de.talnolor.data.ConnectionBuilder;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.Section;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.json.JsonSubscription;
import de.talnolor.framework.Localization;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AlertFactory {

	/**
	 * The setters below act on newRoute, the request built from router, so the route's time and
	 * period can differ from the caller's request.
	 */
	public static ConnectionInfo createConnectionReminder(Context context, Connection conn, JourneyRequest router) {
		JourneyRequest newRoute = new JourneyRequest(router);
		newRoute.setAllowTransfer(true);
		// The reference time is the connection's day combined with the scheduled time of its
		// departure; realtime times are not used here.
		newRoute.setDateTime(new DateTime(conn.getDate().getDaysSince1980(),
				conn.getDeparture().getScheduledDepartureTime()));
		newRoute.setPeriod(AppConfig.getInstance().getPushDefaultIntervalMinutes());
		ConnectionInfo result;
		if (AppConfig.getInstance().enablesPushHci()) {
			ConnectionBuilder con = new ConnectionBuilder();
			con.setRoute(newRoute);
			con.setDirection("ACTIVE");
			result = con.build();
		} else {
			// The last two arguments are null here, where the other two factory methods pass a
			// remarks or validity text and a checksum.
			result = new JsonSubscription("ACTIVE",
					buildDefaultJson(context), newRoute, null, null);
		}
		// default reminder time from value set in the resources
		result.setDuration(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
		result.setSequence(
				context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
		// Seven flags with the first five set, matching the "1111100" fallback that
		// buildDefaultJson writes into the JSON template.
		result.setWeekdays(new boolean[]{true, true, true, true, true, false, false});
		result.addFilters(
				context.getResources().getString(R.string.haf_push_monitorflags_flags_interval_default));
		return result;
	}

	/**
	 * The three arrays are read at originIndex and destinationIndex, so they must be parallel and
	 * hold both indices; plannedTimes entries must not be null.
	 */
	public static ConnectionInfo createJourneyAlert(Context context, Connection3 trip,
			Location2[] locations, int originIndex, int destinationIndex, DateTime[] plannedTimes,
			DateTime[] predictedTimes) {
		ConnectionInfo result;
		if (AppConfig.getInstance().enablesPushHci()) {
			ConnectionBuilder con = new ConnectionBuilder();
			con.setTrip(trip);
			con.setOrigin(locations[originIndex]);
			con.setPlannedStart(plannedTimes[originIndex]);
			if (predictedTimes[destinationIndex] != null) {
				con.setRealtimeStart(predictedTimes[destinationIndex]);
			} else {
				con.setRealtimeStart(plannedTimes[destinationIndex]);
			}
			con.setDestinationStop(locations[destinationIndex]);
			con.setDirection("ACTIVE");
			result = con.build();
		} else {
			// The checksum covers only the stops from originIndex to destinationIndex of the trip,
			// with the ANYDAY checksum type.
			String checksum = ConnectionChecksum.computeRangeChecksum(trip,
					TalnolorDataTypes.ConnectionChecksumType.ANYDAY, originIndex, destinationIndex);
			// The route runs between the two chosen stops and starts at the planned time at the
			// origin.
			JourneyRequest newRoute = new JourneyRequest(locations[originIndex],
					locations[destinationIndex], plannedTimes[originIndex]);
			newRoute.setAllowTransfer(true);
			result = new JsonSubscription("ACTIVE",
					buildJourneyJson(context, trip, originIndex, destinationIndex),
					newRoute, TalnolorTextFormat.formatRemarks(context, trip), checksum);
		}
		// default alert time from value set in the resources
		result.setDuration(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
		result.setSequence(
				context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
		result.addFilters(
				context.getResources().getString(R.string.haf_push_monitorflags_flags_journey_default));
		return result;
	}

	/**
	 * Unlike the reminder, the period is set to 0, and the builder also receives the connection
	 * itself, not just the route.
	 */
	public static ConnectionInfo createActiveAlert(Context context, Connection conn,
			JourneyRequest router) {
		JourneyRequest newRoute = new JourneyRequest(router);
		newRoute.setAllowTransfer(true);
		newRoute.setDateTime(new DateTime(conn.getDate().getDaysSince1980(),
				conn.getDeparture().getScheduledDepartureTime()));
		newRoute.setPeriod(0);
		ConnectionInfo result;
		if (AppConfig.getInstance().enablesPushHci()) {
			ConnectionBuilder con = new ConnectionBuilder();
			con.setRoute(newRoute);
			con.setJourney(conn);
			con.setDirection("ACTIVE");
			result = con.build();
		} else {
			result = new JsonSubscription("ACTIVE", buildConnectionJson(context, conn), newRoute,
					conn.getValidity().toString(), conn.getChecksum());
		}
		// default alert time from value set in the resources
		result.setDuration(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
		result.setSequence(
				context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
		result.addFilters(
				context.getResources().getString(R.string.haf_push_monitorflags_flags_connection_default));
		return result;
	}

	/**
	 * Produces the subscription JSON for a connection with one CONNSECTION entry per
	 * EditableConnection section; sections of any other type are skipped. The CONNECTION object is
	 * placed under "subscription.connection". It returns "" if a template cannot be parsed or a
	 * required key is missing.
	 */
	private static String buildConnectionJson(Context context, Connection connection) {
		String result = "";
		Hashtable<String, String> hashtable = AppUtils.loadRawProperties(context, "haf_json");
		String subscription = hashtable.get("SUBSCRIPTION");
		String conn = hashtable.get("CONNECTION");
		String conn_section = hashtable.get("CONNSECTION");
		try {
			JSONObject coreSubscription = (JSONObject) new JSONTokener(subscription)
					.nextValue();
			JSONObject jsonSubscription = coreSubscription
					.getJSONObject("subscription");
			JSONArray sections = new JSONArray();
			for (int i = 0; i < connection.getSectionCount(); i++) {
				if (connection.getSection(i) instanceof EditableConnection) {
					EditableConnection section = (EditableConnection) connection
							.getSection(i);
					// The section template is parsed again for each section so every array entry
					// is its own object; reusing one object would make all entries share the last
					// values.
					JSONObject currSection = (JSONObject) new JSONTokener(
							conn_section).nextValue();
					String category = section.getCat();
					if (category == null || category.length() == 0) {
						// A missing or empty category is sent as the placeholder "xxx".
						category = "xxx";
					}
					currSection.put("c", category);
					currSection.put("tna", section.getName());
					// The number falls back to the line name and then to the name when the
					// previous value is null or empty.
					String trainnumber = section.getNr();
					if ("".equals(trainnumber) || trainnumber == null) {
						trainnumber = section.getLineName();
					}
					if ("".equals(trainnumber) || trainnumber == null) {
						trainnumber = section.getName();
					}
					currSection.put("nr", trainnumber);
					currSection.put("ss", section.getDeparture().getLocation()
							.getNumber());
					currSection.put("ssName", section.getDeparture()
							.getLocation().getName());
					// Section times are scheduled HHMM values placed on the connection's day, then
					// written as date, "T", hours and minutes, and ":00" seconds.
					DateTime depTime = DateTime.fromDayAndHhmm(connection.getDate()
							.getDaysSince1980(), section.getDeparture()
							.getScheduledDepartureTime());
					currSection.put("st", depTime.formatDate() + "T"
							+ Localization.formatTimeOfDay(depTime) + ":00");
					currSection.put("ds", section.getArrival().getLocation()
							.getNumber());
					currSection.put("dsName", section.getArrival()
							.getLocation().getName());
					DateTime arrTime = DateTime.fromDayAndHhmm(connection.getDate()
							.getDaysSince1980(), section.getArrival()
							.getScheduledArrivalTime());
					currSection.put("dt", arrTime.formatDate() + "T"
							+ Localization.formatTimeOfDay(arrTime) + ":00");
					sections.put(currSection);
				}
			}
			JSONObject jsonConnection = (JSONObject) new JSONTokener(conn)
					.nextValue();
			jsonSubscription.put("connection", jsonConnection);
			jsonConnection.accumulate("consections", sections);
			// get throws JSONException when the CONNECTION template has no "serviceDays" key,
			// which ends in the empty result below.
			JSONObject serviceDays = (JSONObject) jsonConnection.get("serviceDays");
			// set weekdays:
			String selectableDays = connection.getValidity().getId();
			serviceDays.put("selectable", selectableDays);
			// "selected" has the same length as the validity id and marks only the connection's
			// day. For example, a validity starting on day 100, a connection on day 103 and a
			// 7-character id give "0001000". A day outside that range gives all zeros, and a null
			// id gives "".
			char[] selectedDaysArr = new char[selectableDays != null ? selectableDays.length() : 0];
			int firstDay = connection.getValidity().getStartTime().getDaysSince1980();
			int connDay = connection.getDate().getDaysSince1980() - firstDay;
			for (int i = 0; i < selectedDaysArr.length; i++) {
				selectedDaysArr[i] = (i == connDay) ? '1' : '0';
			}
			serviceDays.put("selected", new String(selectedDaysArr));
			serviceDays.put("begin", connection.getValidity().getStartTime().formatDate());
			serviceDays.put("end", connection.getValidity().getEndTime().formatDate());
			result = coreSubscription.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the subscription JSON without any sections. It only sets the weekday pattern from the
	 * PUSH_DEFAULT_DAYS_REPEAT setting, which defaults to "1111100".
	 */
	private static String buildDefaultJson(Context context) {
		String result = "";
		Hashtable<String, String> hashtable = AppUtils.loadRawProperties(context, "haf_json");
		String subscription = hashtable.get("SUBSCRIPTION");
		String conn = hashtable.get("CONNECTION");
		try {
			JSONObject coreSubscription = (JSONObject) new JSONTokener(subscription)
					.nextValue();
			JSONObject jsonSubscription = coreSubscription
					.getJSONObject("subscription");
			JSONObject sections = (JSONObject) new JSONTokener(conn).nextValue();
			jsonSubscription.put("connection", sections);
			JSONObject serviceDays = (JSONObject) sections.get("serviceDays");
			serviceDays.put("selectedWeekdays", AppConfig.getInstance().getString(
					"PUSH_DEFAULT_DAYS_REPEAT", "1111100"));
			result = coreSubscription.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Produces the subscription JSON for a trip as a single CONNSECTION entry from route stop
	 * originIdx to route stop destIdx. It returns "" when the route is missing or has no stops,
	 * and also on any JSONException.
	 */
	private static String buildJourneyJson(Context context, Connection3 trip, int originIdx,
			int destIdx) {
		String result = "";
		Section route = trip.getRoute();
		if (route == null || route.getStopCount() == 0) {
			return result;
		}
		Hashtable<String, String> hashtable = AppUtils.loadRawProperties(context, "haf_json");
		String subscription = hashtable.get("SUBSCRIPTION");
		String conn = hashtable.get("CONNECTION");
		String conn_section = hashtable.get("CONNSECTION");
		try {
			JSONObject coreSubscription = (JSONObject) new JSONTokener(subscription)
					.nextValue();
			JSONObject jsonSubscription = coreSubscription
					.getJSONObject("subscription");
			JSONArray sections = new JSONArray();
			JSONObject currSection = (JSONObject) new JSONTokener(conn_section)
					.nextValue();
			String category = trip.getCat();
			if (category == null || category.length() == 0) {
				category = "xxx";
			}
			currSection.put("c", category);
			currSection.put("tna", trip.getName());
			// As for connections, the number falls back to the line name and then to the name.
			String trainnumber = trip.getNr();
			if ("".equals(trainnumber) || trainnumber == null) {
				trainnumber = trip.getLineName();
			}
			if ("".equals(trainnumber) || trainnumber == null) {
				trainnumber = trip.getName();
			}
			currSection.put("nr", trainnumber);
			currSection.put("ss", route.getStop(originIdx)
					.getLocation().getNumber());
			currSection.put("ssName", route.getStop(originIdx)
					.getLocation().getName());
			DateTime depTime = DateTime.fromDayAndHhmm(route.getDate()
					.getDaysSince1980(), route.getStop(originIdx).getScheduledDepartureTime());
			currSection.put("st", depTime.formatDate() + "T"
					+ Localization.formatTimeOfDay(depTime) + ":00");
			currSection.put("ds", route.getStop(destIdx)
					.getLocation().getNumber());
			currSection.put("dsName", route.getStop(destIdx)
					.getLocation().getName());
			// fall back to the planned departure if the destination stop has no planned arrival
			int depDestArrival = route.getStop(destIdx).getScheduledArrivalTime();
			if (depDestArrival < 0) {
				depDestArrival = route.getStop(destIdx).getScheduledDepartureTime();
			}
			DateTime arrTime = DateTime.fromDayAndHhmm(route.getDate().getDaysSince1980(),
					depDestArrival);
			currSection.put("dt", arrTime.formatDate() + "T"
					+ Localization.formatTimeOfDay(arrTime) + ":00");
			sections.put(currSection);
			JSONObject jsonConnection = (JSONObject) new JSONTokener(conn)
					.nextValue();
			jsonSubscription.put("connection", jsonConnection);
			jsonConnection.accumulate("consections", sections);
			JSONObject serviceDays = (JSONObject) jsonConnection.get("serviceDays");
			// The service days are only filled from the first trip identity of the route. Without
			// identities, the "serviceDays" object keeps the values from the CONNECTION template.
			if (route.getTripIdentities() != null && route.getTripIdentities().size() > 0) {
				TripIdentity tripIdentity = route.getTripIdentities().getItem(0).getValue();
				// set weekdays:
				String selectableDays = tripIdentity.getId();
				serviceDays.put("selectable", selectableDays);
				// Same pattern as for connections: one '1' at the route date's offset from the
				// identity's start day, '0' elsewhere.
				char[] selectedDaysArr = new char[selectableDays != null ? selectableDays.length() : 0];
				int firstDay = tripIdentity.getStartTime().getDaysSince1980();
				int connDay = route.getDate().getDaysSince1980() - firstDay;
				for (int i = 0; i < selectedDaysArr.length; i++) {
					selectedDaysArr[i] = (i == connDay) ? '1' : '0';
				}
				serviceDays.put("selected", new String(selectedDaysArr));
				serviceDays.put("begin", tripIdentity.getStartTime().formatDate());
				serviceDays.put("end", tripIdentity.getEndTime().formatDate());
			}
			// Unlike buildConnectionJson, a JSONException here is swallowed without output, so a
			// broken template only shows up as an empty JSON string.
			result = coreSubscription.toString();
		} catch (JSONException e) {
			// noop.
		}
		return result;
	}

}
