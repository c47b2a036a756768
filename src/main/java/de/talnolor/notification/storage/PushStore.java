/*
 * Persists push subscriptions in the key-value record store named "push", under keys of the form
 * "<id>.<FIELD>", plus a comma-separated "IDLIST" of subscribed ids and a "GLOBAL_PAUSE" flag.
 * AppConfig.enablesPushHci() picks one of two layouts: a JSON layout built around JsonSubscription
 * and a legacy layout built around HciSubscription. saveSubscription and loadSubscription must run
 * under the same mode, because each reads only the keys its own branch writes. saveMessageStatus
 * adds per-id message lists to an existing subscription, and removeSubscription deletes every key.
 * The class holds no fields; each method opens the store again and shares state only through its
 * keys.
 */
package de.talnolor.notification.storage;

import android.content.Context;

import de.talnolor.app.AppConfig;
import de.talnolor.app.CodedException;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.Connection;
import de.talnolor.data.HciSubscription;
import de.talnolor.data.ConnectionBuilder;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.SubscriptionResult;
import de.talnolor.data.Location2;
import de.talnolor.data.json.JsonSubscription;
import de.talnolor.data.json2.JsonCodec;
import de.talnolor.data.json2.JsonJourney;
import de.talnolor.data.request2.JourneyRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import de.talnolor.utils.TextCodec;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONException;

/**
 * This class provides methods for loading, storing and deleting all monitored
 * subscriptions.
 * <p/>
 * It handles both legacy and JSON push notifications.
 */
public class PushStore {

    /**
     * Writes the current time in epoch millis. loadSubscription reads this key back as the last
     * update (JSON mode) or the cutoff (legacy mode), and saveSubscription overwrites or removes
     * it with the planned start.
     */
    public static void saveTimestamp(Context context, String id) {
        RecordStoreMap store = RecordStoreMap.open(context, "push");
        store.putString(id + ".TIMESTAMP", Long.toString(new DateTime().getMillis()));
    }

    /**
     * Loads every subscribed id in full and stops at the first one whose label count is positive.
     * Ids that fail to load (null) are skipped, so an empty id list gives false.
     */
    public static boolean hasMessages(Context context) {
        for (String id : getIds(context)) {
            ConnectionInfo info = loadSubscription(context, id);
            if (info != null && info.getLabelCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasMessages, but it tests the used-label count instead.
     */
    public static boolean hasPending(Context context) {
        for (String id : getIds(context)) {
            ConnectionInfo info = loadSubscription(context, id);
            if (info != null && info.getUsedLabelCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the given connection is already monitored. The result
     * depends of the used API. For legacy API the weekdays will also be taken
     * into consideration.
     *
     * @param conn the connection associated with the subscription
     * @return the id used for the given subscription or <tt>null</tt> if this
     * connection is not monitored
     */
    public static String findIdByChecksum(Context context, Connection conn) {

        // Looks up a non-silent subscription with a checksum equal to the connection's. Legacy
        // mode tries the exact checksum first, then the any-day checksum filtered by weekday. JSON
        // mode compares only the any-day checksum against the stored CHECKSUM key.
        if (AppConfig.getInstance().enablesPushHci()) {
            // Lookup id by checksum, or by the any-day checksum together with
            // the selected weekdays
            // 		save checksums as String
            String checksumName = conn.getChecksum();
            String checksumAnyDay = conn.getChecksumAnyDay();
            // only non-silent ids are searched
            Vector<String> idList = getNonSilentIds(context);
            RecordStoreMap store = RecordStoreMap.open(context, "push");
            String id;
            // Ids are checked in IDLIST order, so the most recently saved id is tried first.
            for (int i = 0; i < idList.size(); i++) {
                id = idList.get(i);
                if (checksumName.equals(store.getString(id + ".CHECKSUM"))) {
                    return id;
                }
                // The first id whose any-day checksum matches decides the result. If its weekday
                // is not selected the method returns null at once, without checking later ids.
                if (checksumAnyDay.equals(store.getString(id + ".CHECKSUMANYDAY"))) {
                    // weekday of the departure
                    int dd = conn.getDate().getDaysSince1980();
                    String data = store.getString(id + ".SELECTEDWEEKDAYS");
                    return data.charAt(dd % 7) == '1' ? id : null;
                }
            }

            // no Abo found
            return null;

        } else {
            // Lookup id by checksum for a connection irrespective of the
            // date of departure
            String checksumName = conn.getChecksumAnyDay();
            // only non-silent ids are searched
            Vector<String> idList = getNonSilentIds(context);
            RecordStoreMap store = RecordStoreMap.open(context, "push");
            for (int i = 0; i < idList.size(); i++) {
                // In JSON mode saveSubscription stores the destination name under CHECKSUM, and
                // that stored value is what gets compared here.
                if (checksumName.equals(store.getString(idList.get(i) + ".CHECKSUM"))) {
                    return idList.get(i);
                }
            }
            // no Abo found
            return null;
        }
    }

    /**
     * Stores the given subscription under the specified id.
     */
    public static void saveSubscription(Context context, String id, ConnectionInfo conn) {

        // The id is set as the name before anything is written, so the object carries the same id
        // it is stored under.
        conn.setName(id);

        RecordStoreMap store = RecordStoreMap.open(context, "push");
        // addToIdList moves the id to the front of IDLIST and drops any earlier copy, so saving
        // again also reorders the list.
        addToIdList(store, id); // mark as subscribed

        // The concrete type of conn must match the push mode. It must be a JsonSubscription in
        // JSON mode and a HciSubscription in legacy mode, or the cast throws ClassCastException.
        if (!AppConfig.getInstance().enablesPushHci()) {
            JsonSubscription subscription = (JsonSubscription) conn;

            // store JSON stuff

            store.putString(id + ".JSON", subscription.getJsonText());

            if (subscription.getAlarmTime() != null) {
                // The alarm time is stored in minutes; loadSubscription parses it back with new
                // DateTime(int).
                store.putString(id + ".PAUSE", "" + subscription.getAlarmTime().toMinutes());
            } else {
                store.remove(id + ".PAUSE");
            }

            // CHECKSUM and VTAGETEXT are written only when non-null and are never removed here, so
            // a value from an earlier save stays otherwise.
            if (conn.getDestinationName() != null) {
                store.putString(id + ".CHECKSUM", conn.getDestinationName());
            }
            if (conn.getOriginName() != null) {
                store.putString(id + ".VTAGETEXT", conn.getOriginName());
            }
        } else {
            // The legacy layout stores each field under its own key. Most optional fields are
            // removed when absent, so a re-save clears stale values.
            HciSubscription connWrapper = (HciSubscription) conn;

            // reminder timelimit?
            if (connWrapper.getTimeLimit() != null) {
                // The limit is stored in minutes, in the same way as the alarm time in JSON mode.
                store.putString(id + ".PAUSE", "" + connWrapper.getTimeLimit().toMinutes());
            } else {
                store.remove(id + ".PAUSE");
            }

            // Both checksums come from the journey. Without a journey they are left as they were;
            // they are not removed.
            if (conn.getJourney() != null) {
                store.putString(id + ".CHECKSUM", connWrapper.getJourney().getChecksum());
            }
            if (conn.getJourney() != null) {
                store.putString(id + ".CHECKSUMANYDAY", connWrapper.getJourney().getChecksumAnyDay());
            }
            // Each weekday flag becomes one character. For example,
            // {true,true,true,true,true,false,false} gives "1111100". loadSubscription reads
            // exactly 7 characters back.
            boolean[] weekDays = connWrapper.getWeekdays();
            StringBuffer selectedWeekDays = new StringBuffer();
            for (int i = 0; i < weekDays.length; i++) {
                if (weekDays[i]) {
                    selectedWeekDays.append("1");
                } else {
                    selectedWeekDays.append("0");
                }
            }
            store.putString(id + ".SELECTEDWEEKDAYS", selectedWeekDays.toString());
            // The buffer is cleared so it can be reused to build the filter list.
            selectedWeekDays.setLength(0);

            // get filter
            Vector<String> filters = connWrapper.getFilters();
            // Filters are joined with commas, for example ["x","y"] becomes "x,y".
            // loadSubscription passes the joined string unchanged to addFilters.
            if (filters != null) {
                for (int i = 0; i < filters.size(); i++) {
                    if (i > 0) selectedWeekDays.append(",");
                    selectedWeekDays.append(filters.get(i));
                }
                store.putString(id + ".MONITORFLAGS", selectedWeekDays.toString());
            } else {
                store.remove(id + ".MONITORFLAGS");
            }

            // get sequence
            store.putString(id + ".INITIALDELAY", "" + connWrapper.getSequence());

            // get duration
            store.putString(id + ".LEADTIME", "" + connWrapper.getDuration());

            // Stations are kept in serialized form and read back with Location2.deserialize.
            if (connWrapper.getOrigin() != null) {
                store.putString(id + ".STARTSTATION", connWrapper.getOrigin().serialize());
            } else {
                store.remove(id + ".STARTSTATION");
            }

            if (connWrapper.getDestinationStop() != null) {
                store.putString(id + ".DESTINATIONSTATION",
                        connWrapper.getDestinationStop().serialize());
            } else {
                store.remove(id + ".DESTINATIONSTATION");
            }

            // connection data
            if (connWrapper.getPlannedStart() != null) {
                store.putString(id + ".JNYSTARTTIME",
                        "" + connWrapper.getPlannedStart().getMillis());
            } else {
                store.remove(id + ".JNYSTARTTIME");
            }
            if (connWrapper.getRealtimeStart() != null) {
                store.putString(id + ".JNYRTSTARTTIME",
                        "" + connWrapper.getRealtimeStart().getMillis());
            } else {
                store.remove(id + ".JNYRTSTARTTIME");
            }
            // -1 marks a missing trip id, and in that case the key is removed. The same rule
            // applies to the platform below.
            if (connWrapper.getTripId() != -1) {
                store.putString(id + ".REGION", "" + connWrapper.getTripId());

            } else {
                store.remove(id + ".REGION");
            }
            if (connWrapper.getPlatform() != -1) {
                store.putString(id + ".NO_RT_INFO_MSG", "" + connWrapper.getPlatform());
            } else {
                store.remove(id + ".NO_RT_INFO_MSG");
            }
            // store trip key
            if (connWrapper.getTripKey() != null) {
                // The trip key is stored as a string. loadSubscription hands it to the builder
                // without parsing.
                store.putString(id + ".REGIONNAME", "" + connWrapper.getTripKey());
            } else {
                store.remove(id + ".REGIONNAME");
            }
            // The realtime flag is kept as "1" or an absent key. On load only "1" reads as true.
            if (conn.hasRealtime()) {
                store.putString(id + ".NOSOUND", "1");
            } else {
                store.remove(id + ".NOSOUND");
            }
        }

        // store journey object
        if (conn.getTrip() != null) {
            // The trip is stored as JSON text. Legacy-mode loading parses it back with JsonParser
            // into a JsonJourney.
            store.putString(id + ".JOURNEY",
                    new JsonJourney(conn.getTrip()).getJson().toString());
        } else {
            store.remove(id + ".JOURNEY");
        }

        // store alarm connection
        if (conn.getJourney() != null) {
            // Both modes read this back with JsonCodec.fromJson: as the notification (JSON) or as
            // the journey (legacy).
            store.putString(id + ".CONNECTION", JsonCodec.toJson(conn.getJourney()));
        } else {
            store.remove(id + ".CONNECTION");
        }

        // store request parameter
        if (conn.getRoute() != null) {
            // The route is serialized. loadSubscription rebuilds a JourneyRequest from the UTF-8
            // bytes of this string.
            store.putString(id + ".RP", "" + conn.getRoute().serialize());
        } else {
            store.remove(id + ".RP");
        }

        // store timestamp, last update.
        if (conn.getPlannedStart() != null) {
            // This replaces any value saveTimestamp wrote earlier with the planned start, or
            // removes the key.
            store.putString(id + ".TIMESTAMP", "" + conn.getPlannedStart().getMillis());
        } else {
            store.remove(id + ".TIMESTAMP");
        }

        // The status key holds the direction for legacy subscriptions and the trip key otherwise.
        // Each load branch feeds it back to the matching setter or constructor argument.
        store.putString(id + ".status", conn instanceof HciSubscription ? conn.getDirection() : conn.getTripKey());

        // store stop for message
        if (conn.getTrack() != null) {
            // PARTDESC is written only when a track is present and is not removed otherwise.
            store.putString(id + ".PARTDESC", conn.getTrack());
        }

        // Navigation Abo flag
        if (conn.isCancelled()) {
            // Both flags use "1" or an absent key. isSilent and the loaders test only for "1".
            store.putString(id + ".NAVIGATIONABO", "1");
        } else {
            store.remove(id + ".NAVIGATIONABO");
        }

        // Silent (stop refresh) abo flag
        if (conn.isPartial()) {
            // A set SILENTABO makes isSilent true, which hides the id from getNonSilentIds and so
            // from findIdByChecksum.
            store.putString(id + ".SILENTABO", "1");
        } else {
            store.remove(id + ".SILENTABO");
        }

    }

    /**
     * Stores status and text messages for the specified monitored connections. Ids that are not
     * subscribed or have no status are skipped.
     *
     * @param context the application's context
     * @param reader  contains the data which should be stored.
     */
    public static void saveMessageStatus(Context context, SubscriptionResult reader)
            throws CodedException, JSONException {

        // For each id in the reader, the status, the event count and three keys per event (text,
        // received time, relevant date) are written with indexes 0 to count-1.
        RecordStoreMap store = RecordStoreMap.open(context, "push");

        // store for all available ids

        Vector<String> ids = reader.getSubscriptionIds();
        String id;
        for (int i = 0; i < ids.size(); i++) {
            id = ids.get(i);
            // Unsubscribed ids are skipped, so message keys are never created for an id that is
            // missing from IDLIST.
            if (!isSubscribed(context, id) || reader.getStatus(id) == null) continue;

            // update status
            store.putString(id + ".status", reader.getStatus(id));

            // message count
            store.putString(id + ".COUNT", "" + reader.getEventCount(id));

            // add and update all messages

            for (int j = 0; j < reader.getEventCount(id); j++) {
                // Entries at or beyond a new, smaller count are not deleted here. Loading reads
                // only COUNT entries, and removeSubscription deletes indexes up to the first gap.
                store.putString(id + ".MESSAGE." + j, reader.getEventText(id, j));
                store.putString(id + ".RECEIVED." + j, "" + reader.getEventTime(id, j).getMillis());
                store.putString(id + ".RELEVANTDATE." + j,
                        "" + reader.getEventDate(id, j).getMillis());
            }
        }

    }

    /**
     * Deletes a subscription with the specified id.
     */
    public static void removeSubscription(Context context, String id) {

        // Removes the id from IDLIST, then deletes every per-id key the save paths write, then
        // deletes the message triples.
        RecordStoreMap store = RecordStoreMap.open(context, "push");

        // remove from id list
        String list0 = store.getString("IDLIST");
        // Padding the list with commas lets the first and last ids match ",id," as well. For
        // example, "a,b,c" becomes ",a,b,c,".
        String list1 = "," + list0 + ",";
        String list2 = list1.replace("," + id + ",", ",");
        list1 = list2.replace(",", " ");
        String list3 = list1.trim().replace(" ", ",");
        // Trace for removing "b": ",a,b,c," becomes ",a,c,", then " a c ", trimmed to "a c", then
        // "a,c". Removing the only id "a" gives ",", then " ", then "".
        store.putString("IDLIST", list3);

        // delete all associated keys
        store.remove(id + ".JSON");
        // Keys from both layouts are deleted, so removal works in either mode.
        store.remove(id + ".CHECKSUM");
        store.remove(id + ".CHECKSUMANYDAY");
        store.remove(id + ".CONNECTION");
        store.remove(id + ".RP");
        store.remove(id + ".VTAGETEXT");
        store.remove(id + ".TIMESTAMP");
        store.remove(id + ".status");
        store.remove(id + ".PARTDESC");
        store.remove(id + ".PAUSE");
        store.remove(id + ".SELECTEDWEEKDAYS");
        store.remove(id + ".MONITORFLAGS");
        store.remove(id + ".LEADTIME");
        store.remove(id + ".INITIALDELAY");
        store.remove(id + ".NAVIGATIONABO");
        store.remove(id + ".SILENTABO");
        store.remove(id + ".NOSOUND");
        store.remove(id + ".JOURNEY");
        store.remove(id + ".STARTSTATION");
        store.remove(id + ".DESTINATIONSTATION");
        store.remove(id + ".REGION");
        store.remove(id + ".REGIONNAME");
        store.remove(id + ".JNYSTARTTIME");
        store.remove(id + ".JNYRTSTARTTIME");
        store.remove(id + ".NO_RT_INFO_MSG");
        store.remove(id + ".COUNT");

        // remove messages
        int i = 0;
        // Message indexes are deleted upward from 0 until the first missing MESSAGE key. Indexes
        // past a gap stay.
        while (store.containsKey(id + ".MESSAGE." + i)) {
            store.remove(id + ".MESSAGE." + i);
            store.remove(id + ".RELEVANTDATE." + i);
            store.remove(id + ".RECEIVED." + i);
            i++;
        }
    }

    /**
     * Rebuilds IDLIST with the given id first and every other id after it in its previous order.
     * Trace: "b,a" plus id "a" gives v=["a","b"] and the result "a,b".
     */
    private static void addToIdList(RecordStoreMap store, String id) {

        String str = store.getString("IDLIST");

        // the new id is added on top of the id list
        String[] ids = TextCodec.split(str, ",");
        // An empty first element counts as an empty list, so the id becomes the whole list.
        if (ids != null && ids.length != 0 && ids[0].length() != 0) {
            // add all other ids, but not the same id
            Vector<String> v = new Vector<String>();
            for (int i = 0; i < ids.length; i++) {
                if (!ids[i].equals(id)) {
                    v.addElement(ids[i]);
                }
            }
            // Index 0 now holds the id, which is already in str, so the join loop starts at 1.
            v.insertElementAt(id, 0); // insert at top
            // create new id list
            str = id;
            // The string is built with repeated concatenation, so the cost grows with the square
            // of the list length.
            for (int i = 1; i < v.size(); i++) {
                str += "," + v.elementAt(i);
            }
        } else {
            str = id;
        }

        store.putString("IDLIST", str);

    }

    /**
     * A linear search over the parsed IDLIST. An id counts as subscribed only while it appears
     * there, whatever per-id keys remain.
     */
    public static boolean isSubscribed(Context context, String id) {
        return getIds(context).contains(id);
    }

    /**
     * Returns false for unsubscribed ids without reading SILENTABO.
     */
    public static boolean isSilent(Context context, String id) {

        // exists a subscription?
        if (!isSubscribed(context, id)) {
            return false;
        }

        // Any exception while reading the flag is swallowed and leaves isSilent false.
        RecordStoreMap store = RecordStoreMap.open(context, "push");

        boolean isSilent = false;
        try {

            String value;
            value = store.getString(id + ".SILENTABO");
            isSilent = "1".equals(value);
        } catch (Exception e) {
        }

        return isSilent;
    }

    /**
     * Returns all ids in the order of the stored id list.
     */
    public static Vector<String> getIds(Context context) {

        // The store returns the raw list, and TextCodec.split turns it into the id array.
        RecordStoreMap store = RecordStoreMap.open(context, "push");
        String str = store.getString("IDLIST");
        Vector<String> ids = new Vector<String>();

        String[] vec = TextCodec.split(str, ",");
        if (vec != null && vec.length > 0) {
            // length 1 means str = ""
            if (vec[0].length() > 0) {
                for (int i = 0; i < vec.length; i++) {
                    ids.addElement(vec[i]);
                }
            }
        }
        return ids;
    }

    /**
     * Same as getIds except the silent ids will not returned.
     *
     * @return list of non-silent notifications (ids)
     */
    public static Vector<String> getNonSilentIds(Context context) {

        // This repeats the IDLIST parsing in getIds, adding a per-id silent filter.
        RecordStoreMap store = RecordStoreMap.open(context, "push");
        String str = store.getString("IDLIST");
        Vector<String> ids = new Vector<String>();

        String[] vec = TextCodec.split(str, ",");
        if (vec != null && vec.length > 0) {
            // length 1 means str = ""
            if (vec[0].length() > 0) {
                for (int i = 0; i < vec.length; i++) {
                    String id = vec[i];
                    // Each isSilent call checks isSubscribed, which reads and parses IDLIST again
                    // for every id.
                    if (!isSilent(context, id)) {
                        ids.addElement(id);
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Returns all data associated with the specified id.
     */
    public static ConnectionInfo loadSubscription(Context context, String id) {

        // Returns null for unsubscribed ids. Otherwise it rebuilds the object from the keys of the
        // current mode.
        if (!isSubscribed(context, id)) {
            return null;
        }

        RecordStoreMap store = RecordStoreMap.open(context, "push");

        ConnectionInfo info = null;

        // JSON mode: the constructor takes status, JSON text, route, origin name (VTAGETEXT) and
        // destination name (CHECKSUM). Every other field is set afterwards in its own try block.
        if (!AppConfig.getInstance().enablesPushHci()) {
            // general stuff
            JsonSubscription subscription =
                    new JsonSubscription(store.getString(id + ".status"),
                            store.getString(id + ".JSON"),
                            new JourneyRequest(TextCodec.toUtf8Bytes(store.getString(id + ".RP"))),
                            store.getString(id + ".VTAGETEXT"), store.getString(id + ".CHECKSUM")

                    );
            // info is assigned before the optional fields are filled. The same object is still
            // updated and then returned.
            info = subscription;

            // timestamp
            try {
                // Each optional field sits in its own try block, so a missing or unparseable value
                // leaves that field at its default and loading goes on.
                DateTime timestamp = new DateTime();
                timestamp.setMillis(Long.parseLong(store.getString(id + ".TIMESTAMP")));
                subscription.setLastUpdate(timestamp);
            } catch (Exception err) {
            }

            // the incoming stop data, default is NULL
            try {
                // COUNT sets how many RECEIVED/MESSAGE pairs are read. The stored RELEVANTDATE
                // values are not read back here.
                int count = Integer.parseInt(store.getString(id + ".COUNT"));
                Vector<String> m = new Vector<String>();
                Vector<DateTime> ts = new Vector<DateTime>();
                long val;
                for (int i = 0; i < count; i++) {
                    val = Long.parseLong(store.getString(id + ".RECEIVED." + i));
                    DateTime relDate = new DateTime();
                    relDate.setMillis(val);
                    ts.add(relDate);
                    m.add(store.getString(id + ".MESSAGE." + i));
                }
                subscription.setStops(ts, m);
            } catch (Exception e) {
                // Any failure, such as a missing COUNT or a bad timestamp, drops all stops instead
                // of keeping only part of them.
                subscription.setStops(null, null);
            }

            try {
                subscription.setTrack(store.getString(id + ".PARTDESC"));
            } catch (Exception e) {
            }

            // reminder timelimit?
            try {
                // minutes
                subscription.setAlarmTime(new DateTime(Integer.parseInt(store.getString(id +
                        ".PAUSE"))));
            } catch (Exception e) {
            }

            // the alarm connection, default is NULL
            try {
                // The CONNECTION key written from the journey is restored here as the
                // notification.
                subscription.setNotification(JsonCodec.fromJson(store.getString(id + ".CONNECTION")));
            } catch (Exception e) {
            }

            // if Navigation flag available
            try {
                subscription.setCancelled("1".equals(store.getString(id + ".NAVIGATIONABO")));
            } catch (Exception e) {
            }

            // if silent (stop refresh) flag available
            try {
                // In JSON mode the SILENTABO flag is passed to setEnabled.
                subscription.setEnabled("1".equals(store.getString(id + ".SILENTABO")));
            } catch (Exception e) {
            }

            subscription.setName(id);
        } else {
            // Legacy mode: fields are set on a ConnectionBuilder first. The rest are applied to
            // the built HciSubscription.
            ConnectionBuilder builder = new ConnectionBuilder();

            // The status key holds the direction that saveSubscription wrote for legacy
            // subscriptions.
            builder.setDirection(store.getString(id + ".status"));
            try {
                builder.setTrack(store.getString(id + ".PARTDESC"));
            } catch (Exception e) {
            }

            // the alarm connection, default is NULL
            try {
                builder.setJourney(
                        JsonCodec.fromJson(store.getString(id + ".CONNECTION")));
            } catch (Exception e) {
            }
            try {
                // The stored trip JSON is parsed and must be an object. Otherwise getAsJsonObject
                // throws, and the trip stays unset.
                JsonElement tree = new JsonParser().parse(store.getString(id + ".JOURNEY"));
                builder.setTrip(new JsonJourney(tree.getAsJsonObject()));
            } catch (Exception e) {
            }
            try {
                // Stations are deserialized with a null first argument.
                builder.setOrigin(Location2.deserialize(null, store.getString(id + ".STARTSTATION")));
            } catch (Exception e) {
            }
            try {
                builder.setDestinationStop(
                        Location2.deserialize(null, store.getString(id + ".DESTINATIONSTATION")));
            } catch (Exception e) {
            }
            try {
                // A missing REGION key, meaning the trip id was -1 at save time, fails parsing and
                // leaves the builder's default.
                builder.setTripId(Integer.parseInt(store.getString(id + ".REGION")));
            } catch (Exception e) {
            }
            try {
                builder.setTripKey(store.getString(id + ".REGIONNAME"));
            } catch (Exception e) {
            }
            try {
                DateTime planTime = new DateTime();
                planTime.setMillis(Long.parseLong(store.getString(id + ".JNYSTARTTIME")));
                builder.setPlannedStart(planTime);
            } catch (Exception e) {
            }
            try {
                DateTime realTime = new DateTime();
                realTime.setMillis(Long.parseLong(store.getString(id + ".JNYRTSTARTTIME")));
                builder.setRealtimeStart(realTime);
            } catch (Exception e) {
            }
            try {
                builder.setRoute(new JourneyRequest(
                        TextCodec.toUtf8Bytes(store.getString(id + ".RP"))));
            } catch (Exception e) {
            }

            // Fields that need the built subscription, such as messages, cutoff and weekdays, are
            // set after build().
            HciSubscription sub = builder.build();
            info = sub;
            // the incoming stop data, default is NULL

            try {
                // This follows the same COUNT-driven read as JSON mode. It uses setTimesAndLabels,
                // which gets nulls on any failure.
                int count = Integer.parseInt(store.getString(id + ".COUNT"));
                Vector<String> m = new Vector<String>();
                Vector<DateTime> ts = new Vector<DateTime>();
                long val;
                for (int i = 0; i < count; i++) {
                    val = Long.parseLong(store.getString(id + ".RECEIVED." + i));
                    DateTime relDate = new DateTime();
                    relDate.setMillis(val);
                    ts.add(relDate);
                    m.add(store.getString(id + ".MESSAGE." + i));
                }
                sub.setTimesAndLabels(ts, m);
            } catch (Exception e) {
                sub.setTimesAndLabels(null, null);
            }

            // TIMESTAMP becomes the cutoff here. It holds either the planned start or the time of
            // the last saveTimestamp call.
            try {
                DateTime timestamp = new DateTime();
                timestamp.setMillis(Long.parseLong(store.getString(id + ".TIMESTAMP")));
                sub.setCutoff(timestamp);
            } catch (Exception err) {
            }

            // reminder timelimit?
            try {
                // PAUSE is stored in minutes and rebuilt with new DateTime(int).
                sub.setTimeLimit(new DateTime(Integer.parseInt(store.getString(id + ".PAUSE"))));
            } catch (Exception e) {
            }

            try {
                // The comma-joined filter string from MONITORFLAGS is passed as is.
                sub.addFilters(store.getString(id + ".MONITORFLAGS"));
            } catch (Exception e) {
            }

            // get duration
            try {
                sub.setDuration(Integer.parseInt(store.getString(id + ".LEADTIME")));
            } catch (Exception e) {
            }

            // get sequence
            try {
                sub.setSequence(Integer.parseInt(store.getString(id + ".INITIALDELAY")));
            } catch (Exception e) {
            }

            // get platform
            try {
                sub.setPlatform(Integer.parseInt(store.getString(id + ".NO_RT_INFO_MSG")));
            } catch (Exception e) {
            }

            try {
                String weekDaysString = store.getString(id + ".SELECTEDWEEKDAYS");
                // Exactly 7 characters are read. A shorter or missing string throws inside the
                // try, and the weekdays stay unset.
                boolean[] selectedWeekdays = new boolean[7];
                for (int i = 0; i < selectedWeekdays.length; i++) {
                    // Only '1' marks a day; any other character reads as false.
                    selectedWeekdays[i] = weekDaysString.charAt(i) == '1';
                }
                sub.setWeekdays(selectedWeekdays);
            } catch (Exception e) {
            }

            try {
                sub.setCancelled("1".equals(store.getString(id + ".NAVIGATIONABO")));
            } catch (Exception e) {
            }

            try {
                // In legacy mode SILENTABO maps back to the partial flag, the value it was saved
                // from.
                sub.setPartial("1".equals(store.getString(id + ".SILENTABO")));
            } catch (Exception e) {
            }

            try {
                // NOSOUND restores the realtime flag written by saveSubscription.
                sub.setRealtime("1".equals(store.getString(id + ".NOSOUND")));
            } catch (Exception e) {
            }
            // The name is set to the id so it matches the key it was loaded from.
            sub.setName(id);
        }
        return info;
    }

    /**
     * Replace old alarms keys with new ones.
     *
     * @param alarms mapping (old id, new id)
     */
    public static void replaceSubscriptions(Context context, Hashtable<String, String> alarms) {

        // Reuses one key variable for the old ids in the first loop and the new ids in the second.
        String key;
        // load connection informations with the old keys and store with the new keys
        Hashtable<String, ConnectionInfo> conns = new Hashtable<String, ConnectionInfo>();
        // Every old subscription is loaded and removed before any new one is saved. With a mapping
        // such as {a->b, b->c}, saving "b" first and then removing old "b" would delete the data
        // just written. If two old ids map to the same new id, only the last one loaded
        // survives in conns.
        for (Enumeration<String> e = alarms.keys(); e.hasMoreElements(); ) {
            key = e.nextElement();
            // Ids that are not subscribed load as null and are not carried over, but their keys
            // are still removed.
            ConnectionInfo info = loadSubscription(context, key);
            if (info != null) {
                conns.put(alarms.get(key), info);
            }
            // The old id is dropped from IDLIST and all of its keys are deleted.
            removeSubscription(context, key);
        }
        // update alarm data
        for (Enumeration<String> e = conns.keys(); e.hasMoreElements(); ) {
            key = e.nextElement();
            // saveSubscription renames each object to its new id and puts that id at the front of
            // IDLIST. Hashtable enumeration order is unspecified, so the final order among new ids
            // is not fixed.
            saveSubscription(context, key, conns.get(key));
        }
    }

    /**
     * A missing GLOBAL_PAUSE key reads as false, and only "1" means paused.
     */
    public static boolean isGlobalPause(Context context) {
        RecordStoreMap rsm = RecordStoreMap.open(context, "push");
        return "1".equals(rsm.getString("GLOBAL_PAUSE"));
    }

    /**
     * The flag is always written as "1" or "0"; the key is never removed.
     */
    public static void setGlobalPause(Context context, boolean globalPause) {
        RecordStoreMap rsm = RecordStoreMap.open(context, "push");
        rsm.putString("GLOBAL_PAUSE", (globalPause) ? "1" : "0");
    }

}
