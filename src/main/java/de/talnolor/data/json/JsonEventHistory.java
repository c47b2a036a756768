/*
 * Answers push-subscription queries from a JSON object that holds a "subscriptions" array, each
 * entry keyed by its "id" string. Each lookup scans that array in order and, when no entry
 * matches, asks the parent history set through setParent, so several histories form a chain
 * searched from child to parent. At the end of the chain each query returns its own default: -1, 0
 * or null. Event texts come from the entry's statusHistory.rtEventHistory array, either as a ready
 * message or built by buildEventText from per-section info objects and localized strings.
 */
package de.talnolor.data.json;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.SubscriptionResult;
import de.talnolor.framework.Localization;
import de.talnolor.utils.ConnectionTextBuilder;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonEventHistory implements SubscriptionResult {

	/**
	 * Parsed response. Each query reads its "subscriptions" array afresh, so a missing key raises
	 * JSONException on every call.
	 */
	private final JSONObject root;
	private final Context context;
	/**
	 * Handed back by getSubscriptionFlags for every id found in this history, whichever entry
	 * matched.
	 */
	private final int eventCount;

	/**
	 * Next history in the lookup chain, and null ends it. It must not form a cycle, because
	 * lookups recurse through it without any visited check.
	 */
	private JsonEventHistory parent = null;

	public JsonEventHistory(Context context, JSONObject root, int eventCount) {
		this.context = context;
		this.root = root;
		this.eventCount = eventCount;
	}

	/**
	 * Parent als Referenz setzen, wird bei unbekannter id befragt
	 */
	public void setParent(JsonEventHistory parent) {
		this.parent = parent;
	}

	@Override
	public int getSubscriptionFlags(String id) throws JSONException {
		// An id found here yields the constructor's eventCount. Otherwise the result is the
		// parent's answer, or -1 when there is no parent.
		int flags = eventCount;
		JSONArray subscriptions = (JSONArray)root.get("subscriptions");
		for (int i = 0; i < subscriptions.length(); i++) {
			JSONObject subscription = (JSONObject)subscriptions.get(i);
			if (subscription.getString("id").equals(id)) {
				return flags;
			}
		}
		if (parent != null) {
			flags = parent.getSubscriptionFlags(id);
		} else {
			flags = -1;
		}
		return flags;
	}

	@Override
    public Vector<String> getSubscriptionIds() throws JSONException {
		// Collects top-level entries only, then appends the parent's ids after this history's own,
		// with no duplicate check.
		Vector<String> vsids = new Vector<String>();
		JSONArray subscriptions = (JSONArray)root.get("subscriptions");
		int i = 0;
		while (i < subscriptions.length()) {
			JSONObject subscription = (JSONObject)subscriptions.get(i);
			// An absent "parent" key and a parent value of 0 both count as top level. For example
			// {"id":"a"} and {"id":"b","parent":0} are listed, while {"id":"c","parent":7} is not.
			if (!subscription.has("parent") || subscription.getInt("parent") == 0) {
				// nur parent-subscription liefern!
				vsids.addElement(subscription.getString("id"));
			}
			i++;
		}
		if (parent != null) {
			vsids.addAll(parent.getSubscriptionIds());
		}
		return vsids;
	}

	@Override
    public int getEventCount(String id) throws JSONException {
		// Returns statusHistory.eventCount of the first entry with this id, and 0 when no history
		// in the chain has it.
		int i = 0;
		JSONArray subscriptions = (JSONArray)root.get("subscriptions");
		for (int j = 0; j < subscriptions.length(); j++) {
			JSONObject subscription = (JSONObject)subscriptions.get(j);
			if (subscription.getString("id").equals(id)) {
				return subscription.getJSONObject("statusHistory").getInt("eventCount");
			}
		}
		if (parent != null) {
			i = parent.getEventCount(id);
		}
		return i;
	}

	@Override
    public String getEventText(String id, int n) throws JSONException {
		// Stays null only when no entry has this id, which is the only case that falls back to the
		// parent. A found entry always yields at least an empty string.
		String error = null;

		JSONArray subscriptions = (JSONArray)root.get("subscriptions");
		for (int i = 0; i < subscriptions.length(); i++) {
			JSONObject subscription = (JSONObject)subscriptions.get(i);
			if (!subscription.getString("id").equals(id)) {
				continue;
			}
			// n indexes rtEventHistory directly, so an index past its end makes getJSONObject
			// throw JSONException.
			JSONObject rtEvent = subscription.getJSONObject("statusHistory").getJSONArray("rtEventHistory").getJSONObject(n);

            // A non-empty event-level msg wins outright and skips all the building below.
            error = rtEvent.optString("msg", "");
			if (error.length() == 0) {
				JSONObject ce = rtEvent.getJSONObject("rtConnectionEvent");

                error = ce.optString("msg", "");
                // The connection-level msg is kept only if the app config allows server messages
                // for single pushes and the msg is non-empty. Otherwise the text is rebuilt from
                // the section infos, joined by newlines, with blank texts skipped.
                if (!AppFeatureConfig.getInstance().usesServerMessagesForSinglePush() || error.length() == 0) {
					error = "";

					JSONArray infos = ce.getJSONArray("rtConsectionInfos");
					for (int j = 0; j < infos.length(); j++) {
						String text = buildEventText(context, infos.getJSONObject(j));
						if (text != null && text.trim().length() != 0) {
							if (error.length() > 0) {
                                error += "\n";
                            }
							error += text;
						}
					}

                    // The departed notice and then the will-arrive notice are appended as extra
                    // lines after the section texts.
                    if (ce.optBoolean("infoDepartured", false)) {
                        if (error.length() > 0) {
                            error += "\n";
                        }
                        error += Localization.getString("PUSH_DEPARTED");
                    }
                    if (ce.optBoolean("infoWillArrive", false)) {
                        if (error.length() > 0) {
                            error += "\n";
                        }
                        error += Localization.getString("PUSH_WILLARRIVE");
                    }
				}
			}
			// Only the first entry with a matching id is used.
			break;
		}
		if (error == null && parent != null) {
			error = parent.getEventText(id, n);
		}

		return error;
	}

	@Override
    public DateTime getEventTime(String id, int n) throws JSONException {
		DateTime dt = null;

		JSONArray subscriptions = (JSONArray)root.get("subscriptions");
		for (int i = 0; i < subscriptions.length(); i++) {
			JSONObject subscription = (JSONObject)subscriptions.get(i);
			if (subscription.getString("id").equals(id)) {
				String date = subscription.getJSONObject("statusHistory").getJSONArray("rtEventHistory").getJSONObject(n).getString("received");
				return DateTime.parseDate(date);
			}
		}
		if (parent != null) {
			dt = parent.getEventTime(id, n);
		}
		return dt;
	}

	@Override
	public DateTime getEventDate(String id, int n) throws JSONException {
		return getEventTime(id, n);
	}

	@Override
    public String getStatus(String id) throws JSONException {
		String status = null;
		JSONArray subscriptions = (JSONArray)root.get("subscriptions");
		for (int i = 0; i < subscriptions.length(); i++) {
			JSONObject subscription = (JSONObject)subscriptions.get(i);
			if (subscription.getString("id").equals(id)) {
				status = subscription.getString("status");
				break;
			}
		}
		if (status == null && parent != null) {
			status = parent.getStatus(id);
		}
		return status;
	}

	/**
	 * Builds the text for one section info. The values xj, xc, xb and xa are each optional strings
	 * read through Boolean.parseBoolean, so "true" in any case picks the NOT_POSSIBLE sentence and
	 * any other text picks the POSSIBLE one. A missing key skips only its own sentence.
	 */
	private String buildEventText(Context context, JSONObject co) throws JSONException {
		// Line label made of category and number, e.g. c "X" and nr "12" give "X 12".
		String nr = co.getString("c") + " " + co.getString("nr");
		String ssName = co.getString("ssName");
		String dsName = co.getString("dsName");

		// Any free-text id starting with one of the two prefixes adds the legend line at the very
		// end. A missing or malformed freeTextIds array is ignored.
		boolean hasHim = false;
		try {
			JSONArray arr = co.getJSONArray("freeTextIds");
			for (int i =0; i< arr.length(); i++) {
				String item = arr.getString(i);
				if (item != null) {
                    if (item.startsWith("HIM_FREETEXT_") || item.startsWith("RIS_HIM_FREETEXT_")) {
                        hasHim = true;
                        break;
                    }
                }
			}
		} catch (JSONException ignored) {}
		String himLegend = hasHim ? "\n" + Localization.getString("RT_HIM_LEGENDE") : "";

		StringBuffer sb = new StringBuffer();

		String xj = null;
		String xb = null;
		String xa = null;

		// The journey, changing and boarding sentences are appended with no separator between
		// them. Only the alighting sentence gets a leading newline when text precedes it.
		try {
			xj = co.getString("xj");
			if (Boolean.parseBoolean(xj)) {
				sb.append(Localization.formatString("JOURNEY_NOT_POSSIBLE", new String[] { ssName, dsName, nr }));
			} else {
				sb.append(Localization.formatString("JOURNEY_POSSIBLE", new String[] { ssName, dsName, nr }));
			}
		} catch (JSONException ignored) {}


		try {
			boolean xc = Boolean.parseBoolean(co.getString("xc"));

			if (xc) {
				sb.append(Localization.formatString("CHANGING_NOT_POSSIBLE", new String[] { dsName }));
            } else {
                sb.append(Localization.formatString("CHANGING_POSSIBLE", new String[] { dsName }));
            }
		} catch (JSONException ignored) {}


		try {
			xb = co.getString("xb");
			if (Boolean.parseBoolean(xb)) {
				sb.append(Localization.formatString("BOARDING_NOT_POSSIBLE", new String[] { nr, ssName }));
			} else {
                sb.append(Localization.formatString("BOARDING_POSSIBLE", new String[] { nr, ssName }));
            }
		} catch (JSONException ignored) {}


		try {
			xa = co.getString("xa");
			if (sb.length() > 0) sb.append("\n");
			if (Boolean.parseBoolean(xa)) {
				sb.append(Localization.formatString("ALIGHTING_NOT_POSSIBLE", new String[] { nr, dsName }));
			} else {
                sb.append(Localization.formatString("ALIGHTING_POSSIBLE", new String[] { nr, dsName }));
            }
		} catch (JSONException ignored) {}


		// The detailed departure and arrival block is built only when xj, xb and xa are all
		// absent. xc is not tracked, so its presence does not suppress this block.
		if (xb == null && xj == null && xa == null) {
			if (sb.length() > 0) {
                sb.append("\n");
            }
			sb.append(nr).append("\n");

			sb.append(ssName);

			try {
				// The platforms sp and dp are optional. The times st and dt are required here, and
				// a missing one makes the whole method throw.
				String sp = co.getString("sp");
				sb.append(", ").append(Localization.getString("PLATF")).append(" ").append(sp);
			} catch (JSONException ignored) {}

			DateTime stDT = DateTime.parseDate(co.getString("st"));
            sb.append(" ").append(Localization.getString("PUSH_AB")).append(" ");
			// The date is shown only when the day differs from today: a departure tomorrow reads
			// date then time, while one today shows the time alone.
			if (new DateTime().getDaysSince1980() != stDT.getDaysSince1980()) {
                sb.append(TalnolorTextFormat.formatDateStyled(context, stDT, true, DescriptionLength.NORMAL)).append(" ");
            }
			sb.append(TalnolorTextFormat.formatTimeShort(context, stDT));

			try {
				// An optional delay value is formatted by ConnectionTextBuilder and appended
				// directly after the time.
				int sd = co.getInt("sd");
				sb.append(new ConnectionTextBuilder(context).formatDelay(sd, false));
			} catch (JSONException ignored) {}

			sb.append("\n");
			sb.append(dsName);

			try {
				String dp = co.getString("dp");
				sb.append(", ").append(Localization.getString("PLATF")).append(" ").append(dp);
			} catch (JSONException ignored) {}

			DateTime dtDT = DateTime.parseDate(co.getString("dt"));
            sb.append(" ").append(Localization.getString("PUSH_AN")).append(" ");
			if (new DateTime().getDaysSince1980() != dtDT.getDaysSince1980()) {
                sb.append(TalnolorTextFormat.formatDateStyled(context, dtDT, true, DescriptionLength.NORMAL)).append(" ");
            }
			sb.append(TalnolorTextFormat.formatTimeShort(context, dtDT));

			// Unlike the other optional reads, this one catches any Exception, so a failure inside
			// formatDelay is swallowed as well.
			try {
				int dd = co.getInt("dd");
				sb.append(new ConnectionTextBuilder(context).formatDelay(dd, false));
			} catch (Exception ignored) {}
		}

		sb.append(himLegend);

		return sb.toString();
	}

}
