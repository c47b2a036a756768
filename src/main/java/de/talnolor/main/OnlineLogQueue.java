/*
 * Keeps a persistent per-URL queue of pending log requests in the "LoggingQueue" record store and
 * hands them out one at a time to the sender. Each record key joins a per-URL sequence number and
 * the URL, and each value is "level#query". Three in-memory tables mirror the store: each URL's
 * rank (the order in which it was first seen), and its lowest and highest sequence numbers.
 * loadQueue rebuilds these tables on first use. enqueue appends, acknowledge removes the head and
 * returns the next entry, retryAfter skips past the current URL, and findNextEntry picks the head
 * of the lowest-ranked URL whose rank is not below currentId.
 */
package de.talnolor.main;

import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.utils.TextCodec;

import java.util.Enumeration;
import java.util.Hashtable;

public class OnlineLogQueue {
    private static Hashtable urlIds = null; // "url" -> id
    private static Hashtable minIds = null; // "url" -> minimum queue id
    private static Hashtable maxIds = null;         // "url" -> maximum queue id
    /**
     * Last rank handed out. Ranks start at 1 and keep counting up until clear().
     */
    private static int idCounter = 0;
    /**
     * 0 makes every URL eligible. retryAfter raises it past a failing URL's rank so other URLs are
     * tried first.
     */
    private static int currentId = 0;       // smallest url id considered when picking the next entry

    /**
     * Does anything only while urlIds is null, that is once after start or after clear(). Later
     * calls keep the in-memory tables as they are.
     */
    private static void loadQueue(AppContextProvider cfg) {
        if (urlIds == null) {
            urlIds = new Hashtable();
            minIds = new Hashtable();
            maxIds = new Hashtable();
            RecordStoreMap rsm = RecordStoreMap.open(cfg.getContext(), "LoggingQueue");
            Enumeration keys = rsm.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                // Keys are the two lines written by enqueue: the sequence number first, the URL
                // second.
                String[] s = TextCodec.splitLines(key);
                String url = s[1];
                int id = Integer.parseInt(s[0]);
                /* Minimale / maximale ID überprüfen */
                if (minIds.containsKey(url)) {
                    int minId = ((Integer) minIds.get(url)).intValue();
                    int maxId = ((Integer) maxIds.get(url)).intValue();
                    // A URL's min and max start out equal, so one record never changes both. For
                    // example, ids read in the order 5, 3, 7 give min 3 and max 7.
                    if (id < minId)
                        minIds.put(url, new Integer(id));
                    else if (id > maxId)
                        maxIds.put(url, new Integer(id));
                } else {
                    // After a reload, ranks follow the store's enumeration order, not the order in
                    // which entries were enqueued.
                    idCounter++;
                    urlIds.put(url, new Integer(idCounter));
                    minIds.put(url, new Integer(id));
                    maxIds.put(url, new Integer(id));
                }
            }
            // Restarts the scan so the lowest-ranked URL is picked first.
            currentId = 0;
        }
    }

    /**
     * A new URL gets rank idCounter+1 and sequence 1. A known URL gets max+1, so sequence numbers
     * stay contiguous from min to max.
     */
    public static synchronized void enqueue(AppContextProvider cfg, String url, String query, int level) {
        int id;
        loadQueue(cfg);
        if (url == null)
            throw (new IllegalArgumentException("URL is null"));
        // A null query is stored as empty, so the sender sends the bare URL. Other queries are
        // trimmed.
        if (query == null)
            query = "";
        else
            query = query.trim();
        if (minIds.containsKey(url)) {
            id = ((Integer) maxIds.get(url)).intValue() + 1;
        } else {
            idCounter++;
            urlIds.put(url, new Integer(idCounter));
            minIds.put(url, new Integer(1));
            id = 1;
        }
        maxIds.put(url, new Integer(id));
        String key = TextCodec.joinLines(new String[]{ id + "", url });
        // The level goes before '#' so findNextEntry can split at the first '#'. Any '#' inside
        // the query stays part of the query.
        String val = level + "#" + query;
        RecordStoreMap rsm = RecordStoreMap.open(cfg.getContext(), "LoggingQueue");
        rsm.putString(key, val);
        /* Sicherheitsnetz */
        int minId = ((Integer) minIds.get(url)).intValue();
        // Once more than 51 entries are pending (max - min > 50), ids min to min+24 are removed
        // and min moves up by 25. For example, min 1 and max 52 leaves 26 to 52.
        if (((Integer) maxIds.get(url)).intValue() - minId > 50) {
            /* Zu viele Elemente in Queue: der Host wird´s wohl nicht mehr */
            int i = minId;
            while (i < minId + 25) {
                key = TextCodec.joinLines(new String[]{ i + "", url });
                rsm = RecordStoreMap.open(cfg.getContext(), "LoggingQueue");
                rsm.remove(key);
                i++;
            }
            minIds.put(url, new Integer(minId + 25));
            // This goes through OnlineLogSender.log back into enqueue. That works because the
            // class lock held here is reentrant.
            OnlineLogSender.log(cfg, "ERROR: ---- Service:\"" + url
                    + "\" not reachable, 25 entries deleted ----");
        }
    } // enqueue

    /**
     * Removes orig's record and raises the URL's minimum to the next id; past the maximum the URL is
     * dropped from all maps.
     */
    public static synchronized OnlineLogEntry acknowledge(AppContextProvider cfg, OnlineLogEntry orig) {
        // The tables must be loaded before minIds and maxIds are read below.
        loadQueue(cfg);
        if (orig != null) {
            String url = orig.getUrl();
            int id = orig.getId();
            String key = TextCodec.joinLines(new String[]{ id + "", url });
            RecordStoreMap rsm = RecordStoreMap.open(cfg.getContext(), "LoggingQueue");
            rsm.remove(key);
            id++;
            // When the next id passes max, the URL has no records left and loses its rank. A later
            // enqueue then gives it a new, higher rank.
            if (id > ((Integer) maxIds.get(url)).intValue()) {
                urlIds.remove(url);
                minIds.remove(url);
                maxIds.remove(url);
            } else if (id > ((Integer) minIds.get(url)).intValue()) {
                minIds.put(url, new Integer(id));
            }
        } else {
            // Passing null removes nothing and resets currentId to 0, so the first entry of the
            // lowest-ranked URL is returned.
            currentId = 0;
        }
        // After a normal acknowledge, currentId is kept. The same URL is served again, or the next
        // higher rank once that URL is empty.
        return findNextEntry(cfg);
    } // acknowledge

    /**
     * Leaves orig queued and moves currentId just past its URL's rank. The head of the next
     * higher-ranked URL is returned, or null when none remains; for example, with ranks 1, 2, 3
     * and orig at rank 2, the head of rank 3 comes back.
     */
    public static synchronized OnlineLogEntry retryAfter(AppContextProvider cfg, OnlineLogEntry orig) {
        if (orig == null)
            throw new IllegalArgumentException("OnlineLogURL is null");
        // Before any load, nothing can be pending.
        if (urlIds == null)
            return (null);
        currentId = ((Integer) urlIds.get(orig.getUrl())).intValue() + 1;
        return (findNextEntry(cfg));
    } // retryAfter

    /**
     * Needs the tables to be loaded. Selects the URL with the smallest rank that is at least
     * currentId, stores that rank in currentId and returns the URL's lowest-numbered record.
     */
    private static OnlineLogEntry findNextEntry(AppContextProvider cfg) {
        int id = Integer.MAX_VALUE;
        int nextId;
        String url = null;
        Enumeration urls = urlIds.keys();
        while (urls.hasMoreElements()) {
            String checkUrl = (String) urls.nextElement();
            nextId = ((Integer) urlIds.get(checkUrl)).intValue();
            // For example, with ranks 1, 3, 4 and currentId 2, rank 3 wins.
            if ((id > nextId) && (nextId >= currentId)) {
                id = nextId;
                url = checkUrl;
            }
        }
        OnlineLogEntry ret = null;
        // Returns null when the queue is empty or every remaining rank is below currentId.
        if (url == null)
            return (null);
        currentId = id;
        int minId = ((Integer) minIds.get(url)).intValue();
        id = minId;
        String key = TextCodec.joinLines(new String[]{ id + "", url });
        RecordStoreMap rsm = RecordStoreMap.open(cfg.getContext(), "LoggingQueue");
        String x = rsm.getString(key);
        int level = 0;
        // Splits at the first '#': "2#a=b" gives level 2 and query "a=b".
        int z = x.indexOf("#");
        assert (z > 0);
        level = Integer.parseInt(x.substring(0, z));
        x = x.substring(z + 1);
        // The entry carries minId so acknowledge removes exactly this record.
        ret = new OnlineLogEntry(url, x, level, minId);
        return (ret);
    } // findNextEntry

    /**
     * Drops the tables and deletes the store. The next call reloads from the now empty store, and
     * ranks restart at 1.
     */
    public static synchronized void clear(AppContextProvider cfg) {
        urlIds = null;
        minIds = null;
        maxIds = null;
        idCounter = 0;
        currentId = 0;
        RecordStoreMap.delete(cfg.getContext(), "LoggingQueue");
    } // clear
} // class OnlineLogQueue
