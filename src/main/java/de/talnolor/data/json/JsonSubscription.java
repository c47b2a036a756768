/*
 * Holds one push subscription as JSON text together with its journey request, stop list and
 * display state, and reads and writes service days, lead time, deviation interval and monitor
 * flags in that text. parseJson parses the text lazily into root and also caches the service-day
 * strings and the begin and end day numbers. The JSON setters edit root and then serialize it back
 * into jsonText, so jsonText is the state to persist. setName edits the text directly and clears
 * root, which forces a reparse. The period and time-limit methods work on the journey request
 * rather than on the JSON.
 */
package de.talnolor.data.json;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.data.Connection3;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.utils.TextCodec;

import java.util.Calendar;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Push subscription backed by JSON content
 */
public class JsonSubscription implements ConnectionInfo {
	/**
	 * Returned by getTripKey. It is separate from the "id" inside the JSON, which getName and
	 * setName handle.
	 */
	private String identifier;

	/**
	 * JSON content of the subscription
	 */
	private String jsonText;

	/**
	 * Parsed once from jsonText; setters edit this tree and then serialize it back into jsonText.
	 * setName edits the text instead and drops this tree, so the next use parses the new text.
	 */
	JSONObject root; // lazy-created: root of JSON Content

	/** the corresponding JourneyRequest to jsonText */
    private JourneyRequest product;

	/** texts */
	private String originName;
	/**
	 * Also returned by getDirection. getProductName reads the target from the request instead.
	 */
	private String destinationName;

	private Vector<DateTime> stopTimes; // scheduled times of these linked stops
	private Vector<String> stopNames; // names of these linked stops
	private DateTime lastUpdate; // last update of the information, null if never
	private Connection notification; // current info state as connection

	/** Freetext message */
	private String statusMessage = null;

    private int pendingCount = 0;

    /**
     * The time limit stays active until this point. Null when no limit is set (see
     * setTimeLimitEnabled).
     */
    private DateTime alarmTime = null;

	/**
	 * Per-day bit strings from serviceDays: character i is '1' when day beginDay + i is offered
	 * (selectable) or chosen (selected).
	 */
	private String selectable = null;
	private String selected = null;

    /**
     * Seven-character weekday mask indexed by day number modulo 7. When it is present, begin and
     * end are not read, so beginDay and endDay stay 0.
     */
    private String selectedWeekdays = null;

    /**
     * Day numbers since 1980 of the service range start and end, filled by parseJson.
     */
    private int beginDay = 0;
    private int endDay = 0;
    /**
     * Set by setCancelled and returned by isCancelled.
     */
    private boolean muted = false;
    /**
     * Set by setEnabled and returned by isPartial.
     */
    private boolean enabled = false;

	public JsonSubscription(String identifier, String jsonText, JourneyRequest product, String originName,
                            String destinationName) {
		this.identifier = identifier;
		this.jsonText = jsonText;
		this.product = product;
		this.originName = originName;
		this.destinationName = destinationName;
	}

	@Override
	public String getName() {
		// Reads the id from the current text rather than root, so a value written by setName is
		// seen; null if absent.
		parseJson();
		try {
			return ((JSONObject)((JSONObject)new JSONTokener(getJsonText()).nextValue()).get("subscription")).getString("id");
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public void setName(String id) {
		try {
			// Edits a fresh parse of the text, not root, and drops root so that later setters do
			// not write the old id back; on malformed JSON the id stays unchanged and the error is
			// only printed.
			JSONObject json = (JSONObject)new JSONTokener(getJsonText()).nextValue();
			((JSONObject)json.get("subscription")).put("id", id);
			setJsonText(json.toString());
			root = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * parse json
	 */
	private void parseJson() {
		// Parses only once, until setName drops root. A failure part way leaves root and earlier
		// fields set, so there is no retry on the next call.
		if (root == null) {
			try {
				root = (JSONObject)new JSONTokener(getJsonText()).nextValue();
				JSONObject sj = (JSONObject)((JSONObject)((JSONObject)root.get("subscription")).get("connection")).get("serviceDays");
                selected = sj.optString("selected", null);
                selectable = sj.optString("selectable", null);
                selectedWeekdays = sj.optString("selectedWeekdays", null);
                // Only date-range subscriptions carry begin and end. With a weekday mask they are
                // skipped.
                if (selectedWeekdays == null) {
					beginDay = DateTime.parseDate((String)sj.get("begin")).getDaysSince1980();
					endDay  = DateTime.parseDate((String)sj.get("end")).getDaysSince1980();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return selected weekdays, indexed by day number modulo 7
	 */
	@Override
	public boolean[] getWeekdays() {
		parseJson();
		boolean d[] = new boolean[] {false, false, false, false, false, false, false};

		// A weekday mask is copied position by position and must have at least seven characters.
		if (this.selectedWeekdays != null) {
			for (int i = 0; i < 7; i++) {
				if (selectedWeekdays.charAt(i) == '1') {
					d[i] = true;
				}
			}
		} else if (selected.replaceAll("0", "").length() != 1) { // a single selected day yields no weekdays
			// Walks selected in blocks of seven. Position j of each block maps to weekday
			// (beginDay % 7 + j) mod 7: e.g. beginDay 10 gives offset 3, so j = 5 maps to 8 - 7 =
			// 1, matching day 15 % 7 = 1.
			for (int i = 0; i < selected.length(); i += 7) {
				for (int j = 0; j < 7 && i+j < selected.length(); j++) {
					int n = ((beginDay%7)+j);
					if (n >= 7) {
                        n -= 7;
                    }
					if (selected.charAt(i+j) == '1') {
                        d[n] = true;
                    }
				}
			}
		}
		return d;
	}

	@Override
	public int[] getWeekdayCounts() {
		parseJson();

		// Counts selectable days per weekday index, using the same mapping as getWeekdays.
		// Position i+j is day beginDay + i + j, so positions below today - beginDay lie in the
		// past and are skipped.
		int[] serviceDays = new int[] {0, 0, 0, 0, 0, 0, 0};
		DateTime now = new DateTime();
		int today = now.getDaysSince1980();

		for (int i = 0; i < selectable.length(); i += 7) {
			for (int j = 0; j < 7 && i+j < selectable.length(); j++) {
				int n = ((beginDay%7)+j);
				if (n >= 7) {
					n -= 7;
				}
				if (selectable.charAt(i+j) == '1'
						&& (i+j) >= (today - beginDay)) {
					serviceDays[n]++;
				}
			}
		}

		return serviceDays;
	}

	@Override
	public void setWeekdays(boolean[] d) {
		parseJson();
		// In mask mode only the first seven entries of d are read.
		String generatedSelectedString = "";

		if (this.selectedWeekdays != null) {
			// only use weekdays bitmask
			for (int i = 0; i < 7; i++) {
				if (d[i]) {
					generatedSelectedString += "1";
				} else {
					generatedSelectedString += "0";
				}
			}
			selectedWeekdays = generatedSelectedString;
			try {
				JSONObject sj = (JSONObject)((JSONObject)((JSONObject)root.get("subscription")).get("connection")).get("serviceDays");
				sj.put("selectedWeekdays", generatedSelectedString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Date-range mode: the new selected string gets one character per selectable position.
			boolean selectAtLeastOne = false;
			for (int i= 0; i< d.length; i++) {
				if (d[i]) {
					selectAtLeastOne = true;
				}
			}

			if (selectAtLeastOne) {
				for (int j = 0; j < selectable.length(); j++) {
					// Same position-to-weekday mapping as getWeekdays, so writing and reading
					// back agree.
					int n = (j % 7) + (beginDay % 7);
					if (n >= 7) {
						n -= 7;
					}
					// A day becomes selected only if it is selectable and its weekday is ticked in
					// d.
					if (selectable.charAt(j) == '1' && d[n]) {
						generatedSelectedString += "1";
					} else {
						generatedSelectedString += "0";
					}
				}
			} else {
				// select only the day of the requested journey

				for (int j = 0; j < selectable.length(); j++) {
					// With nothing ticked, only the position whose day equals the request's date
					// is set. E.g. beginDay 100, a request on day 103 and six positions give
					// "000100".
					if (getRoute().getDateTime().getDaysSince1980() == (beginDay+j)) {
						generatedSelectedString += "1";
					} else {
						generatedSelectedString += "0";
					}
				}
			}

			selected = generatedSelectedString;

			try {
				JSONObject sj = (JSONObject)((JSONObject)((JSONObject)root.get("subscription")).get("connection")).get("serviceDays");
				sj.put("selected", generatedSelectedString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Persists the edited tree in both modes.
		setJsonText(root.toString());
	}

	/**
	 * Lead time from the subscription's "begin" integer. A missing or non-integer value raises
	 * RuntimeException instead of returning a default.
	 */
	@Override
	public int getDuration() {
		parseJson();
		try {
			JSONObject sj = (JSONObject)root.get("subscription");
			return sj.getInt("begin");
		} catch (JSONException e) {
			throw new RuntimeException("lead time missing");
		}
	}

	@Override
	public void setDuration(int begin) {
		// On a JSON error the value is not stored, but the text is still rewritten from root.
		parseJson();
		try {
			JSONObject sj = (JSONObject)root.get("subscription");
			sj.put("begin", begin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setJsonText(root.toString());
	}

	@Override
	public int getSequence() {
		// Reads serviceDays.minDeviationInterval and raises RuntimeException when it is absent.
		parseJson();
		try {
			JSONObject sj = (JSONObject)((JSONObject)((JSONObject)root.get("subscription")).get("connection")).get("serviceDays");
			return sj.getInt("minDeviationInterval");
		} catch (JSONException e) {
			throw new RuntimeException("delay missing");
		}
	}

	@Override
	public void setSequence(int minDeviationInterval) {
		parseJson();
		try {
			JSONObject sj = (JSONObject)((JSONObject)((JSONObject)root.get("subscription")).get("connection")).get("serviceDays");
			sj.put("minDeviationInterval", minDeviationInterval);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setJsonText(root.toString());
	}

	@Override
	public void addFilters(String csvFlags) {
		// An empty list returns before parsing, so the text is left untouched.
		if (csvFlags.length() == 0) {
			return;
		}

		parseJson();

		try {
			JSONObject connection = (JSONObject)((JSONObject)root.get("subscription")).get("connection");
			JSONArray flags = connection.optJSONArray("monitorFlags");
			if (flags == null) {
				flags = new JSONArray();
				connection.put("monitorFlags", flags);
			}

			// Each given flag is appended only if not already present. Each append is seen by the
			// next check, so duplicates in csvFlags are added once: existing ["A"] plus "A,B,B"
			// gives ["A","B"].
			String[] sflags = TextCodec.split(csvFlags, ",");
			for (int j = 0; j < sflags.length; j++) {
				boolean found = false;
				for (int i = 0; i < flags.length(); i++) {
					if (flags.getString(i).equals(sflags[j])) {
						found = true;
					}
				}
				if (!found) {
					flags.put(flags.length(), sflags[j]);
				}
			}
		} catch (JSONException e) {
			throw new RuntimeException("json invalid");
		}
		setJsonText(root.toString());
	}

	@Override
	public void removeFilters(String csvFlags) {
		parseJson();
		try {
			JSONObject connection = (JSONObject)((JSONObject)root.get("subscription")).get("connection");
			JSONArray flags = connection.optJSONArray("monitorFlags");
			// Without a flag array there is nothing to remove, and the text is left as it is.
			if (flags == null) {
				return;
			}

			String[] sflags = TextCodec.split(csvFlags, ",");
			Vector<String> ksflags = new Vector<String>();
			// Keeps, in their order, the existing flags that csvFlags does not name.
			for (int j = 0; j < flags.length(); j++) {
				boolean found = false;
				for (int i = 0; i < sflags.length; i++) {
					if (flags.getString(j).equals(sflags[i])) {
						found = true;
					}
				}
				if (!found) {
					ksflags.add(flags.getString(j));
				}
			}
			// With no flags left the key is removed, and hasFilters then returns false.
			if (ksflags.size() == 0) { // shortcut
				connection.remove("monitorFlags");

			} else {
				JSONArray jsflags = new JSONArray();
				for (int k = 0; k < ksflags.size(); k++) {
					jsflags.put(k, ksflags.get(k));
				}
				connection.put("monitorFlags", jsflags);
			}
		} catch (JSONException e) {
			throw new RuntimeException("json invalid");
		}
		setJsonText(root.toString());
	}

	@Override
	public boolean hasFilters(String csvFlags) {
		parseJson();
		try {
			JSONObject connection = (JSONObject)((JSONObject)root.get("subscription")).get("connection");
			JSONArray flags = connection.optJSONArray("monitorFlags");
			if (flags == null) {
		        return false;
			}
		    // True only when every listed flag is stored, e.g. stored ["A","B"] gives true for
		    // "A,B" and false for "A,C". No array at all gives false.
		    String[] sflags = TextCodec.split(csvFlags, ",");
		    for (int i = 0; i < sflags.length; i++) {
		    	boolean found = false;
		        for (int j = 0; j < flags.length(); j++) {
		            if (flags.getString(j).equals(sflags[i])) {
		                found = true;
		                break;
		            }
		        }
		        if (!found) {
		        	return false;
		        }
		    }
		    return true;
		} catch (JSONException e) {
			throw new RuntimeException("json invalid");
		}
	}

	@Override
	public DateTime getNearestConnectionStart(DateTime departTime) {
		parseJson();
		// Candidates use the request's time of day on each selected day, and the one nearest
		// departTime in minutes wins. On a tie the earlier candidate is kept, because the
		// comparison is strict.
		int time = getRoute().getDateTime().getHhmm();
		// The initial best is epoch zero, so a real candidate replaces it. With no selected day
		// this value is returned.
		DateTime foundDate = new DateTime(0);

		if (selected == null) {
            // When selected is absent, the weekday mask is checked for the fourteen days from a
            // week before departTime to six days after it.
            for (int day = departTime.getDaysSince1980()-7; day < departTime.getDaysSince1980()+7; day++) {
                DateTime check = DateTime.fromDayAndHhmm(day, time);
                if (selectedWeekdays.charAt(day % 7) == '1') {
                    if (Math.abs(check.toMinutes() - departTime.toMinutes()) < Math.abs(foundDate.toMinutes() - departTime.toMinutes())) {
						foundDate = check;
                    }
                }
            }
        } else {
			// Date-range mode checks every selected position i, which stands for day beginDay + i.
			for (int i = 0; i < selected.length(); i++) {
				DateTime check = DateTime.fromDayAndHhmm(beginDay + i, time);
				if (selected.charAt(i) == '1') {
					if (Math.abs(check.toMinutes() - departTime.toMinutes()) < Math.abs(foundDate.toMinutes()
							- departTime.toMinutes())) {
						foundDate = check;
					}
				}
			}
		}
		return foundDate;
	}

	@Override
	public DateTime getValidityStart() {
		parseJson();
		return DateTime.fromDayOffset(beginDay);
	}

	@Override
	public DateTime getValidityEnd() {
		parseJson();
		return DateTime.fromDayOffset(endDay);
	}

	@Override
	public void setPeriodStart(DateTime referenceTime, int maxPeriod, int minPeriod) {
		// End of the current window, start plus period in minutes. It is captured before the start
		// moves to referenceTime.
		DateTime depDuration = new DateTime(getRoute().getDateTime().toMinutes()+getRoute().getPeriod());
		getRoute().setDateTime(referenceTime);
		// Moves that end time of day onto the reference date. An end earlier than the reference is
		// then pushed one day later.
		depDuration.setField(Calendar.YEAR, referenceTime.getField(Calendar.YEAR));
		depDuration.setField(Calendar.MONTH, referenceTime.getField(Calendar.MONTH));
		depDuration.setField(Calendar.DAY_OF_MONTH, referenceTime.getField(Calendar.DAY_OF_MONTH));

		// midnight +a day
		if (depDuration.toMinutes() < referenceTime.toMinutes()) {
			depDuration = new DateTime(depDuration.toMinutes()+24*60);
		}

		// The new period is the gap from the reference to that end, clamped to [minPeriod,
		// maxPeriod]. E.g. a window 08:00 plus 60 with reference 08:30 and limits 10..120 gives
		// 30. An end of 00:30 with reference 23:30 becomes next day, giving 60.
		if (depDuration.toMinutes() - referenceTime.toMinutes() > maxPeriod) {
			getRoute().setPeriod(maxPeriod);
		} else if (depDuration.toMinutes() - referenceTime.toMinutes() < minPeriod) {
			getRoute().setPeriod(minPeriod);
		} else {
			getRoute().setPeriod(depDuration.toMinutes() - referenceTime.toMinutes());
		}
	}

	@Override
	public void setPeriodEnd(DateTime referenceTime, int maxPeriod, int minPeriod) {
		// Puts the window's start time of day on the reference date, one day earlier if that start
		// would be after the reference. The period is the gap up to the reference, clamped to the
		// limits. E.g. start 07:00, reference 08:30 and max 60 give period 60 and a new start of
		// 07:30.
		DateTime depDuration = new DateTime(getRoute().getDateTime());

		depDuration.setField(Calendar.YEAR, referenceTime.getField(Calendar.YEAR));
		depDuration.setField(Calendar.MONTH, referenceTime.getField(Calendar.MONTH));
		depDuration.setField(Calendar.DAY_OF_MONTH, referenceTime.getField(Calendar.DAY_OF_MONTH));

		// midnight -a day
		if (referenceTime.toMinutes() < depDuration.toMinutes()) {
			depDuration = new DateTime(depDuration.toMinutes()-24*60);
		}

		if (referenceTime.toMinutes() - depDuration.toMinutes() > maxPeriod) {
			getRoute().setPeriod(maxPeriod);
		} else if (referenceTime.toMinutes() - depDuration.toMinutes() < minPeriod) {
			getRoute().setPeriod(minPeriod);
		} else {
			getRoute().setPeriod(referenceTime.toMinutes() - depDuration.toMinutes());
		}
		// Must follow setPeriod, because the new start is derived from the clamped period so that
		// the window ends at referenceTime.
		getRoute().setDateTime(new DateTime(referenceTime.toMinutes() - getRoute().getPeriod()));
	}

	@Override
	public DateTime getPeriodStart() {
		return getRoute().getDateTime();
	}

	@Override
	public DateTime getPeriodEnd() {
		return new DateTime(getRoute().getDateTime().toMinutes()+getRoute().getPeriod());
	}

	@Override
	public void setTimeLimitEnabled(boolean newAlarm) {
		// Enabling sets the alarm 720 minutes after the nearest run start from now. Disabling
		// clears it.
		setAlarmTime(newAlarm ? new DateTime(getNearestConnectionStart(new DateTime()).toMinutes() + 720) : null);
	}

	@Override
	public boolean isTimeLimitActive() {
		// Active only while an alarm exists and lies in the future.
		return getAlarmTime() != null && getAlarmTime().toMinutes() > new DateTime().toMinutes();
	}

	@Override
	public DateTime getTime(int i) {
		// Indexes the list from setStops. It needs setStops to have been called and i below
		// getLabelCount.
		return stopTimes.get(i);
	}

	@Override
	public String getLabel(Context context, int i) {
		return stopNames.get(i);
	}

	@Override
	public boolean isAfterCutoff(int i) {
		// True when there has been no update yet or the last update precedes stop i's time, e.g.
		// an update at 09:00 and a stop at 09:15 give true.
		return lastUpdate == null || lastUpdate.getMillis() < getTime(i).getMillis();
	}

	@Override
	public String getTripKey() {
		return identifier;
	}

	public String getJsonText() {
		return jsonText;
	}

	/**
	 * Does not clear root. Reads keep using the earlier tree, and the next JSON setter overwrites
	 * this text from it.
	 */
	public void setJsonText(String jsonText) {
		this.jsonText = jsonText;
	}

	@Override
	public int getUsedLabelCount() {
		// Counts stops timed after the last update. Every stop counts when there has been no
		// update.
		int updatable = 0;
		for (int i= 0; i< getLabelCount(); i++) {
			if (isAfterCutoff(i)) {
                updatable++;
            }
		}
		return updatable;
	}

	@Override
	public JourneyRequest getRoute() {
		return product;
	}

	@Override
	public String getOriginName() {
		return originName;
	}

	@Override
	public String getDestinationName() {
		return destinationName;
	}

	@Override
	public String getDirection() {
		return destinationName;
	}

	public void setLastUpdate(DateTime date) {
		lastUpdate = date;
	}

	@Override
	public int getLabelCount() {
		// 0 until setStops has supplied names.
		return stopNames == null ? 0 : stopNames.size();
	}

	@Override
	public void setTrack(String message) {
		this.statusMessage = message;
	}

	@Override
	public String getTrack() {
		return statusMessage;
	}

	public DateTime getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(DateTime alarmTime) {
		this.alarmTime = alarmTime;
	}

	public void setNotification(Connection notification) {
		this.notification = notification;
	}

	@Override
	public Connection getJourney() {
		return notification;
	}



	@Override
	public String getProductId() {
		// Returns the request's start location name, not a value from the JSON.
		return product.getStartLocation().getName();
	}

	@Override
	public String getProductName() {
		return product.getTarget().getName();
	}

	@Override
	public DateTime getPlannedStart() {
		// Returns the last update time, or null if there has been none.
		return lastUpdate;
	}

	/**
	 * The vectors are parallel: index i gives stop i's time and name.
	 */
	public void setStops(Vector<DateTime> stopTimes, Vector<String> stopNames) {
		this.stopTimes = stopTimes;
		this.stopNames = stopNames;
	}

    @Override
	public void setCancelled(boolean mutiert) {
        muted = mutiert;
    }

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isPartial() {
		return enabled;
	}

	@Override
	public boolean isCancelled() {
		return muted;
	}

	@Override
	public Connection3 getTrip() {
		return null;
	}

	@Override
	public int getRequestType() {
        // 3 when the request has a positive period, otherwise 2, including when there is no
        // request.
        return product != null && product.getPeriod() > 0 ? 3 : 2;
	}

	@Override
	public String getValidityString() {
		return null;
	}

	@Override
	public DateTime getReferenceTime() {
		return null;
	}

    @Override
    public boolean hasRealtime() {
		// Returns the subscription's "nosound" flag. It is false when the flag is absent or the
		// JSON cannot be read.
		boolean noSound = false;
		parseJson();
		try {
			JSONObject sj = (JSONObject)root.get("subscription");
			noSound = sj.optBoolean("nosound", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return noSound;
    }
}
