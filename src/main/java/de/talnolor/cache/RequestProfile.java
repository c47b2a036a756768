/*
 * Wraps a JourneyRequest with a display name, creation time and an id taken from a digest of its
 * JSON form, and converts itself to and from that JSON for string storage. The id is fixed when
 * the profile is built or read back; setName and setRequestParams leave it unchanged. Profiles
 * sort by creation time and are equal by id, or by serialized request against a bare
 * JourneyRequest.
 */
package de.talnolor.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.utils.ByteArrayTools;
import de.talnolor.utils.TextCodec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestProfile implements Comparable {

    private String id;


    private JourneyRequest requestParams;


    private String name = "";


    private long createTime;


    @Override
    public int compareTo(@NonNull Object o) {
        return compareByTime((RequestProfile) o);
    }

    public RequestProfile(@NonNull JourneyRequest requestParams) {
        createTime = System.currentTimeMillis();
        if (requestParams == null) {
            throw new IllegalArgumentException(
                    "RequestParams dürfen nicht null sein!");
        }
        this.requestParams = requestParams;
        // id is still null here, and org.json drops null values, so the digest covers the empty
        // name, the serialized request and the create time.
        id = computeId();
    }

    /**
     * Restores a profile from a string produced by toJson; RequestProfileStorage uses it to read
     * stored profiles.
     */
    RequestProfile(@NonNull String profile) {
        if (profile == null) {
            throw new IllegalArgumentException(
                    "String zur Wiederherstellung darf nicht null sein!");
        }
        fromJson(profile);
    }


    @NonNull
    private String computeId() {
        String temp = toJson();
        MessageDigest digest;
        try {
            // SHA-1 is tried first and MD5 only when SHA-1 is unavailable; if neither exists the
            // first error is rethrown.
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException ex) {
            Log.e("RequestProfile", "Error while generating ID! Falling back to MD5...");
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException ex2) {
                Log.e("RequestProfile", "Error while generating ID! No Fallback left!");
                // Deine Plattform ist kaputt!
                throw new RuntimeException(ex);
            }
        }
        digest.reset();
        byte[] bytes = digest.digest(TextCodec.toUtf8Bytes(temp));
        // The digest is deterministic, so equal JSON forms give the same id.
        return ByteArrayTools.toBase64(bytes);
    }

    public String getId() {
        return id;
    }


    @NonNull
    public String getName() {
        return name;
    }


    public RequestProfile setName(@Nullable String title) {
        // Null becomes the empty string, keeping getName non-null.
        this.name = title == null ? "" : title;
        return this;
    }


    public long getCreateTime() {
        return createTime;
    }


    @NonNull
    public JourneyRequest getRequestParams() {
        return requestParams;
    }


    public void setRequestParams(@NonNull JourneyRequest requestParams) {
        if (requestParams == null) {
            throw new IllegalArgumentException(
                    "RequestParams dürfen nicht null sein!");
        }
        this.requestParams = requestParams;
    }

    /*
     * Serialisierung dieses Objekts in einen String zur Speicherung in einem
     * KVPStore
     */

    @NonNull
    String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            // The request is serialized with format version 23, and createTime is stored as text.
            object.put("reqParams", requestParams.serializeWithFlags(getFormatVersion()));
            object.put("createTime", String.valueOf(createTime));
            object.put("id", id);
        } catch (JSONException e) {
            // The error is printed and the partly filled object is still returned.
            e.printStackTrace();
        }

        return object.toString();
    }

    /* Wiederherstellung aus dem String einer Serialisierung */
    private void fromJson(@NonNull String json) {
        try {
            JSONObject object = new JSONObject(json);
            name = object.optString("name", "");
            String rawJourneyRequest = object.getString("reqParams");
            requestParams = new JourneyRequest(TextCodec.toUtf8Bytes(rawJourneyRequest));
            // Missing name or createTime default to empty and 0; a missing reqParams or id throws
            // JSONException, which is printed, leaving the fields after it unset.
            createTime = Long.valueOf(object.optString("createTime", "0"));
            id = object.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private int getFormatVersion() {
        return 23;
    }


    public int compareByTime(@NonNull RequestProfile other) {
        // Ascending by creation time; Long.compare avoids the overflow a subtraction of two longs
        // could hit.
        return Long.compare(this.getCreateTime(), other.getCreateTime());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RequestProfile) {
            return this.getId().equals(((RequestProfile) o).getId());
        } else if (o instanceof JourneyRequest) {
            // Both requests use this profile's format version, so name, id and creation time play
            // no part.
            String thisSerialized = this.getRequestParams().serializeWithFlags(this.getFormatVersion());
            String otherSerialized = ((JourneyRequest) o).serializeWithFlags(this.getFormatVersion());
            return thisSerialized.equals(otherSerialized);
        } else {
            return false;
        }
    }
}
