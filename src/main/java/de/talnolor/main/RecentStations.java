/*
 * Keeps a persistent list of known stations keyed by name in the "bhflist" store. Last-use times
 * live in "bhftime", and an optional ring of recently saved names lives in "temploc".
 * importStations fills an empty list once from a bundled text resource. Saves, removals and misses
 * update the stores and two in-memory change stamps, which getLastUpdate reports so callers can
 * tell when stations or their times changed.
 */
package de.talnolor.main;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.Location2;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ClockProvider;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Die Klasse RecentStations bietet die Möglichkeit, den schnellen Zugriff auf Haltestellen.
 */
public class RecentStations {
    /**
     * Millisecond stamps for the station list and for station times. Each change sets them to the
     * clock, and getLastUpdate clamps them.
     */
    private static long lastUpdate = 1;
    private static long lastStationUpdate = 1;

    /**
     * Import the places from the simple station import into the persitent station storage
     *
     * @param ctx The Android context
     */
    public static void importStations(final Context ctx) {
        KeyValueStore recordStore = PersistentKeyValueStore.getStore("bhflist");

        // Import runs only while the store is empty, so existing stations are never overwritten.
        if (recordStore.isEmpty()) {
            String temp;

            /* Stationen importieren */
            temp = AppUtils.readRawPropertiesText(ctx, "station");
            if (temp != null) {
                int i, p;        // tmp
                String entry;
                String mainLocName = "";
                StringBuilder buffer = new StringBuilder(50);
                char ch;
                Hashtable<String, String> tmpStationsTable = new Hashtable<>();

                for (i = 0; i < temp.length(); i++) {
                    ch = temp.charAt(i);
                    /* Kleine Statemaschine */
                    if ((ch == '§') && mainLocName.equals("")) {
                        mainLocName = buffer.toString().trim();
                        buffer.setLength(0);
                    } else if (ch == '\n') {
                        entry = buffer.toString().trim().replace('§', '\n');
                        buffer.setLength(0);
                        if ((mainLocName.length() > 0) && (entry.length() > 0)) {
                            p = mainLocName.indexOf('µ');
                            /* Alles ab dem Trennzeichen gehört nicht zum Namen */
                            if (p == -1) {
                                tmpStationsTable.put(mainLocName, entry);
                            } else {
                                tmpStationsTable.put(mainLocName.substring(0, p), entry);
                            }
                        }
                        // Reset for every line so that the next '§' again ends a name.
                        mainLocName = "";
                    } else {
                        buffer.append(ch);
                    }
                }
                recordStore.putAll(tmpStationsTable);
            }
            // Marks the list as changed even when no resource text was found.
            lastUpdate = ClockProvider.getInstance().currentMillis();
        }
    } // importStations

    /**
     * Returns the stored station or null. On a miss, the current time is recorded for name in
     * bhftime, so getStationTime is non-zero afterwards even for unknown names.
     */
    public static Location2 getStation(String name) {
        Location2 station = findStation(name);
        if (station == null) {
            touchStation(name);
        }
        return station;
    }

    /**
     * Wenn moeglich, erzeugt eine Location2 anhand des gegebenen Suchstrings
     * auf dem RecordStore.
     *
     * @param name Name der Haltestelle
     * @return Die gefundene Station
     */
    public static Location2 findStation(String name) {
        if (name == null) {
            return null;
        }

        KeyValueStore recordStore = PersistentKeyValueStore.getStore("bhflist");
        String spec = recordStore.get(name);
        return Location2.deserialize(name, spec);
    }

    public static void saveStation(Location2 station) {
        saveStationAt(station, ClockProvider.getInstance().currentMillis());
    }

    /**
     * Stores station under its name and records ts as its time. When MAX_TMPLOC is positive and
     * the station is selectable, its name is also written into the temploc ring.
     */
    public static void saveStationAt(Location2 station, long ts) {
        int i;
        String newEntry;
        KeyValueStore settings = PersistentKeyValueStore.getStore("bhflist");
        int max_tmploc = AppFeatureConfig.getInstance().getInt("MAX_TMPLOC", 0);
        if ((max_tmploc > 0) && station.isSelectable()) {
            i = 0;
            KeyValueStore bhftmp = PersistentKeyValueStore.getStore("temploc");
            String count = bhftmp.get("counter");
            if (count != null) {
                i = Integer.parseInt(count);
            }
            // counter is the next slot to fill. With MAX_TMPLOC 3 and counter "2", slot "2" is
            // overwritten and counter becomes "0". The modulo also pulls a counter left over from
            // a larger MAX_TMPLOC back into range.
            i = (i % max_tmploc);
            newEntry = bhftmp.get(i + "");
            // Looks up the name being evicted from the slot. The result is ignored, but a name
            // missing from bhflist gets its time set to now.
            if (newEntry != null) {
                getStation(newEntry);
            }
            /* Neuen Eintrag aufnehmen */
            bhftmp.put(i + "", station.getName());
            i++;
            bhftmp.put("counter", (i % max_tmploc) + "");
        }
        settings.put(station.getName(), station.serialize());
        setStationTime(station.getName(), ts);
        lastUpdate = ClockProvider.getInstance().currentMillis();
    }

    public static void removeStation(Location2 station) {
        KeyValueStore bhflist = PersistentKeyValueStore.getStore("bhflist");
        KeyValueStore bhftime = PersistentKeyValueStore.getStore("bhftime");
        bhflist.remove(station.getName());
        bhftime.remove(station.getName());
        lastUpdate = ClockProvider.getInstance().currentMillis();
    }

    public static String[] getStationIds() {
        KeyValueStore stations = PersistentKeyValueStore.getStore("bhflist");
        // The array length comes from size(), so keys() must yield the same number of names.
        String[] ids = new String[stations.size()];
        int i = 0;
        for (String name : stations.keys()) {
            ids[i] = name;
            i++;
        }
        return ids;
    }

    /**
     * Clamps both stamps to the current time, so a clock set back lowers them. Then returns the
     * list stamp alone, or the later of the two.
     */
    public static synchronized long getLastUpdate(boolean withStations) {
        long current = ClockProvider.getInstance().currentMillis();
        lastUpdate = Math.min(lastUpdate, current);
        lastStationUpdate = Math.min(lastStationUpdate, current);
        return (withStations ? Math.max(lastUpdate, lastStationUpdate) : lastUpdate);
    }

    public static long getStationTime(String name) {
        KeyValueStore bhftime = PersistentKeyValueStore.getStore("bhftime");
        // Names that were never timed give 0.
        return bhftime.containsKey(name) ? Long.parseLong(bhftime.get(name)) : 0L;
    }

    private static void touchStation(String name) {
        setStationTime(name, ClockProvider.getInstance().currentMillis());
    }

    private static void setStationTime(String name, long timestamp) {
        KeyValueStore bhftime = PersistentKeyValueStore.getStore("bhftime");
        bhftime.put(name, String.valueOf(timestamp));
        lastStationUpdate = ClockProvider.getInstance().currentMillis();
    }

    /**
     * With null tids, every station is returned. Otherwise a station is kept when its type index
     * equals any entry in tids. Any Throwable ends the scan, and the stations collected so far are
     * returned.
     */
    public static Vector<Location2> getStationsByType(int[] tids) {
        Vector<Location2> v = new Vector<>();
        try {
            KeyValueStore bhflist = PersistentKeyValueStore.getStore("bhflist");
            for (String key : bhflist.keys()) {
                String val = bhflist.get(key);
                Location2 loc = Location2.deserialize(key, val);
                boolean include = true;
                if (tids != null) {
                    include = false;
                    for (int tid : tids) {
                        if (loc.getTypeIndex() == tid) {
                            include = true;
                        }
                    }
                }
                if (include) {
                    v.addElement(loc);
                }
            }
        } catch (Throwable t) {
        }
        return v;
    }
}
