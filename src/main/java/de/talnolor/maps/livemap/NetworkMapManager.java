/*
 * Keeps the network map plans and groups parsed from a JSON index in one lazily created instance.
 * The index comes from a bundled asset, from JSON kept in a RecordStoreMap, or from the configured
 * server. parseIndex replaces each in-memory list under its own lock, so findPlans and
 * groupsByName read complete lists. update runs loadIndex and then downloadOnline on a new thread;
 * the static getters only read what has been parsed so far.
 */
package de.talnolor.maps.livemap;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import de.talnolor.app.AppConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.DateTime;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.maps.overlay2.MapInfo;
import de.talnolor.maps.overlay2.MapPackage;
import de.talnolor.net.RequesterFactory;
import de.talnolor.net.UrlBuilder;
import de.talnolor.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processing map plans loaded from both online and offline sources.
 */
public class NetworkMapManager
{
    /**
     * Union of the tags of all plans from the last index whose plans array parsed completely; it
     * is replaced as a whole, never modified.
     */
    private static Set<String> planIds = new HashSet<>();

    private static NetworkMapManager instance = null;

    /**
     * The instance is created on the first call; contexts passed on later calls are ignored.
     */
    static NetworkMapManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new NetworkMapManager(context);
        }
        return instance;
    }

    /**
     * Update map plans from both online and offline repositories.
     *
     * @param context  Context
     * @param listener update listener
     */
    public static void update(Context context, ConnectionUpdateListener listener)
    {
        update(context, listener, false);
    }

    /**
     * Update map plans from both online and offline repositories.
     *
     * @param context  Context
     * @param listener update listener
     * @param force    whether the update must be performed regardless of caching
     */
    public static void update(Context context, ConnectionUpdateListener listener, boolean force)
    {
        // Without a configured server URL no thread is started, so neither local loading nor a
        // download happens through this path.
        if (AppConfig.getInstance().hasKey("NETWORKMAP_SERVER_URL"))
        {
            new Thread(new NetworkMapLoadTask(context, listener, force)).start();
        }
    }

    /**
     * Get all map plans which match the supplied search criteria.
     *
     * @param context Context
     * @param group   group to match
     * @return List of matching plans or an empty list when no map plans match the search criteria.
     */
    public static List<MapPackage> getPlans(Context context, String group)
    {
        return getPlans(context, group, null);
    }

    /**
     * Get all map plans which match the supplied search criteria.
     *
     * @param context Context
     * @param group   group to match
     * @param tag     required tag
     * @return List of matching plans or an empty list when no map plans match the search criteria.
     */
    public static List<MapPackage> getPlans(Context context, String group, String tag)
    {
        return getInstance(context).findPlans(group, tag);
    }

    /**
     * Maps each group by its name; when names repeat, the later group in the index wins.
     */
    public static Map<String, MapInfo> getGroups(Context context)
    {
        return getInstance(context).groupsByName();
    }

    /**
     * Clear all stored map plans.
     *
     * @param context Context
     */
    public static void clearStored(Context context)
    {
        // Only the persisted store is cleared; plans already held by the instance stay until the
        // next parse.
        RecordStoreMap.open(context, "NETWORKMAPLIST").clear();
    }

    /* instance fields and methods */

    private Context context;

    /**
     * Persistent store holding JSON_DATA, onlinedownloadtime, ERROR and the legacy
     * MEDIA_LINE_NETWORK keys.
     */
    private RecordStoreMap prefs;

    private final List<MapPackage> plans;

    private final List<MapInfo> groups;

    private NetworkMapManager(Context context)
    {
        this.context = context;
        this.prefs = RecordStoreMap.open(context, "NETWORKMAPLIST");
        this.plans = new LinkedList<>();
        this.groups = new LinkedList<>();
    }

    /**
     * Counts stored entries other than ERROR; for example, a store with JSON_DATA,
     * onlinedownloadtime and ERROR gives 3 - 1 = 2.
     */
    private int getPlanCount()
    {
        return this.prefs.size() - (this.prefs.containsKey("ERROR") ? 1 : 0);
    }

    /**
     * Uses the first source that applies. The bundled asset is read when the store holds nothing
     * but an error and no plans are loaded. Stored JSON_DATA is read when no plans are loaded.
     * Otherwise legacy keys are migrated. Migration only writes JSON_DATA, so those plans are
     * parsed on a later call.
     */
    final void loadIndex()
    {
        if (getPlanCount() == 0 && this.plans.size() == 0)
        {
            AssetManager am = context.getAssets();
            BufferedReader br = null;
            try
            {
                br = new BufferedReader(new InputStreamReader(am.open("tiles/networkmaps.json")));
                StringBuilder sb = new StringBuilder();
                String line;
                // Line breaks are dropped while joining, which JSON tolerates because strings
                // cannot hold raw line breaks.
                while ((line = br.readLine()) != null)
                {
                    sb.append(line);
                }
                JSONObject json = new JSONObject(sb.toString());
                parseIndex(json);
            }
            catch (Exception e)
            {
                // ignore
            }
            finally
            {
                StreamUtils.close(br);
            }
        }
        else if (this.prefs.containsKey("JSON_DATA") && this.plans.size() == 0)
        {
            try
            {
                JSONObject json = new JSONObject(this.prefs.getString("JSON_DATA"));
                parseIndex(json);
            }
            catch (Exception e)
            {
                // ignore
            }
        }
        else if (this.prefs.containsKey("MEDIA_LINE_NETWORK_DOC1"))
        {
            migrateMediaLineDocs();
        }
    }

    void downloadOnline(ConnectionUpdateListener listener, boolean forceUpdate)
    {
        // In offline-only mode the listener is told about an update without any fetch.
        if (AppConfig.getInstance().getBoolean("OFFLINE_ONLY", false))
        {
            if (listener != null)
            {
                listener.notifyUpdate();
            }
        }
        else if (AppConfig.getInstance().hasKey("NETWORKMAP_SERVER_URL"))
        {
            try
            {
                // Stored and current times are whole minutes from DateTime.toMinutes.
                int lastDownloadTime = this.prefs.containsKey("onlinedownloadtime") ? Integer.parseInt(this.prefs.getString("onlinedownloadtime")) : 0;
                int time = new DateTime().toMinutes();
                int updateFrequency = AppConfig.getInstance().hasKey("NETWORKMAP_AUTO_UPDATE") ? AppConfig.getInstance().getInt("NETWORKMAP_AUTO_UPDATE", 0) : 0;
                // Unless forced, the download is skipped when the interval is 0 and a download has
                // happened before, or when the last time plus the interval is still after now.
                // With interval 60 and last 1000, now 1030 skips (1060 > 1030) and now 1070
                // downloads. Any failure in this check, such as a non-numeric stored time, lets
                // the download go ahead.
                if (!forceUpdate && (updateFrequency == 0 && lastDownloadTime != 0 || updateFrequency != 0 && updateFrequency + lastDownloadTime > time))
                {
                    return;
                }
            }
            catch (Exception e)
            {
                // ignore
            }

            String link = AppConfig.getInstance().getString("NETWORKMAP_SERVER_URL", null);
            link = UrlBuilder.resolveLanguage(context, link);

            try
            {
                // The body is parsed as UTF-8 JSON before anything is stored, so a body that is
                // not a JSON object is never saved and instead records an ERROR.
                byte[] data = RequesterFactory.create(context).fetch(link);
                JSONObject json = new JSONObject(new String(data, "UTF-8"));

                parseIndex(json);
                // The listener is notified before the raw data, the download time and the cleared
                // error are persisted.
                if (listener != null)
                {
                    listener.notifyUpdate();
                }

                this.prefs.put("JSON_DATA", data);
                this.prefs.putString("onlinedownloadtime", Integer.toString(new DateTime().toMinutes()));
                this.prefs.remove("ERROR");
            }
            catch (NetworkException e)
            {
                // Network errors map to a string resource named haf_error_inet_ plus the code;
                // when no such resource exists, rid is 0 and any earlier ERROR entry is left as it
                // was.
                int rid = context.getResources().getIdentifier("haf_error_inet_" + e.getCode(), "string", context.getApplicationInfo().packageName);
                if (rid != 0)
                {
                    this.prefs.putString("ERROR", context.getResources().getString(rid));
                }
            }
            catch (Exception e)
            {
                this.prefs.putString("ERROR", e.getMessage());
                Log.i("NetworkMapManager", "Error loading network map index: " + e.toString());
            }
        }
    }

    /**
     * Builds fresh lists and only then swaps them in. A failure part way through still installs
     * whatever was parsed up to that point. A null argument, or an index without a plans array,
     * empties both lists.
     */
    private void parseIndex(JSONObject json)
    {
        List<MapPackage> plans = new LinkedList<>();
        List<MapInfo> groups = new LinkedList<>();
        if (json != null)
        {
            try
            {
                Set<String> tags = new HashSet<>();
                JSONArray array = json.getJSONArray("plans");
                for (int i = 0; i < array.length(); i++)
                {
                    MapPackage plan = new MapPackage(context, array.getJSONObject(i).toString());
                    plans.add(plan);
                    tags.addAll(plan.getTags());
                }
                planIds = tags;

                array = json.getJSONArray("groups");
                for (int i = 0; i < array.length(); i++)
                {
                    // support JSON objects and simple strings as group format
                    String ref = array.optJSONObject(i) == null
                            ? array.optString(i)
                            : array.optJSONObject(i).toString();
                    groups.add(new MapInfo(context, ref));
                }
            }
            catch (Exception e)
            {
                // ignore
            }
        }
        // Each list is cleared and refilled inside its own lock, the same lock that its reader
        // takes.
        synchronized (this.plans)
        {
            this.plans.clear();
            this.plans.addAll(plans);
        }
        synchronized (this.groups)
        {
            this.groups.clear();
            this.groups.addAll(groups);
        }
    }

    /**
     * Collects legacy documents stored under MEDIA_LINE_NETWORK_DOC1, DOC2 and so on until a key
     * returns null, then the matching GROUP keys, into one object with plans and groups that is
     * saved as JSON_DATA.
     */
    private void migrateMediaLineDocs()
    {
        int i = 1;
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        String doc;
        // i is post-incremented in the condition, so after reading DOC1 i is 2, and the removal
        // below uses i - 1 to delete DOC1; entries that fail to parse stay in the store.
        while ((doc = this.prefs.getString("MEDIA_LINE_NETWORK_DOC" + i++)) != null)
        {
            JSONObject entry = null;
            try
            {
                entry = new JSONObject(doc);
            }
            catch (JSONException e)
            {
                // ignore
            }
            if (entry != null)
            {
                array.put(entry);
                this.prefs.remove("MEDIA_LINE_NETWORK_DOC" + (i - 1));
            }
        }
        JSONArray groupArray = new JSONArray();
        i = 1;
        String group;
        while ((group = this.prefs.getString("MEDIA_LINE_NETWORK_GROUP" + i++)) != null)
        {
            JSONObject entry = null;
            try
            {
                entry = new JSONObject(group);
            }
            catch (JSONException e)
            {
                // ignore
            }
            if (entry != null)
            {
                groupArray.put(entry);
                this.prefs.remove("MEDIA_LINE_NETWORK_GROUP" + (i - 1));
            }
        }
        try
        {
            json.putOpt("plans", array);
            json.putOpt("groups", groupArray);
            this.prefs.putString("JSON_DATA", json.toString());
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    private Map<String, MapInfo> groupsByName()
    {
        Map<String, MapInfo> groups = new HashMap<>();
        synchronized (this.groups)
        {
            for (MapInfo group : this.groups)
            {
                groups.put(group.getName(), group);
            }
        }
        return groups;
    }

    /**
     * A null group or tag matches every plan; otherwise the group must equal the plan's group and
     * the tag must be among its tags.
     */
    private List<MapPackage> findPlans(String group, String tag)
    {
        List<MapPackage> matches = new LinkedList<>();
        synchronized (this.plans)
        {
            for (MapPackage plan : this.plans)
            {
                boolean tagMatches = true;
                if (tag != null)
                {
                    tagMatches = plan.getTags().contains(tag);
                }
                if ((group == null || group.equals(plan.getGroup())) && tagMatches)
                {
                    matches.add(plan);
                }
            }
        }
        return matches;
    }
}
