/*
 * Derives a tile package's file names, hash, icon, localized name and validity date from its JSON
 * fields. The package URI and the zip URI are each split into a base and a last path segment. The
 * zip segment, or an explicit hash, names the local zip and icon files under the app's external
 * tiles directory. startDownload marks the package as downloading and hands it to a TileDownloader
 * thread.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.listeners.ConnectionUpdateListener;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A downloadable tile package described by a JSON object.
 */
public class MapPackage {
    boolean downloading;
    Context context;
    private JSONObject json;

    public MapPackage(Context context, String json) {
        this.context = context;
        try {
            this.json = new JSONObject(json);
        } catch (Exception e) {
            // Unparsable input leaves an empty object, so each getter falls back to its empty,
            // null or default result.
            this.json = new JSONObject();
        }
    }

    public String getZipFilePath() {
        // The zip lives under the external tiles directory, named by getHash plus ".zip".
        return new File(context.getExternalFilesDir("tiles"), getHash() + ".zip").getAbsolutePath();
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean hasZipUri() {
        return getZipBaseUri() != null && getZipFileName() != null;
    }

    public boolean isAvailable() {
        File file = new File(getZipFilePath());
        // A package without a zip URI counts as available with no local file. Otherwise the zip
        // file must exist.
        return !hasZipUri() || file.exists();
    }

    public String getHash() {
        String hash = null;
        if (hasZipUri()) {
            // optString returns an empty string for a missing key, so an empty hash counts as
            // absent.
            if (!"".equals(json.optString("hash"))) {
                hash = json.optString("hash");
            } else if (getZipFileName() != null) {
                StringBuilder sb = new StringBuilder();
                // Drops only the last extension: "pkg.v2.zip" splits into three parts and yields
                // "pkg.v2". A name without a dot yields itself.
                final String[] parts = getZipFileName().split("\\.");
                for (int i = 0; i < parts.length - 1; i++) {
                    sb.append(".").append(parts[i]);
                }
                hash = sb.length() > 0 ? sb.substring(1) : getZipFileName();
            }
        } else {
            // Without a zip URI, the hash is the last segment of the package URI, or null.
            hash = getFileName();
        }
        return hash;
    }

    public Drawable getIcon() {
        Drawable drawable;
        // Lookup order: a drawable resource named by the file name, then a PNG with that name,
        // then a PNG named by the hash field, then one named by the zip name without its
        // extension.
        if (getFileName() != null) {
            if (loadResourceDrawable(getFileName()) != null) {
                return loadResourceDrawable(getFileName());
            }
            drawable = loadBitmapDrawable(getFileName());
            if (drawable != null) {
                return drawable;
            }
        }
        if (hasZipUri() && getZipFileName() != null) {
            drawable = loadBitmapDrawable(json.optString("hash"));
            if (drawable != null) {
                return drawable;
            }
            StringBuilder sb = new StringBuilder();
            final String[] parts = getZipFileName().split("\\.");
            for (int i = 0; i < parts.length - 1; i++) {
                sb.append(".").append(parts[i]);
            }
            drawable = loadBitmapDrawable(sb.length() > 0 ? sb.substring(1) : getZipFileName());
            if (drawable != null) {
                return drawable;
            }
        }
        return null;
    }

    private Drawable loadBitmapDrawable(String hash) {
        if (hash == null || TextUtils.isEmpty(hash)) {
            return null;
        }
        // Icons are PNG files that sit next to the zips in the external tiles directory.
        File file = new File(context.getExternalFilesDir("tiles"), hash + ".png");
        if (file.exists()) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        return null;
    }

    private Drawable loadResourceDrawable(String res) {
        try {
            Integer.parseInt(res);
        } catch (Exception e) { // only non-numeric names are looked up as drawable resources
            int id = context.getResources().getIdentifier(res, "drawable", context.getApplicationInfo().packageName);
            if (id != 0) {
                return ContextCompat.getDrawable(context, id);
            }
        }
        return null;
    }

    public Set<String> getTags() {
        Set<String> list = new HashSet<>();
        JSONArray arr = json.optJSONArray("tags");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // Uses a set, so repeated tags collapse and their order is not kept.
                list.add(arr.optString(i));
            }
        }
        return list;
    }

    public String getName() {
        JSONObject names = json.optJSONObject("name");
        if (names != null) {
            // Picks the entry for the language key from resources. A missing entry gives an empty
            // string, while a missing name object gives null.
            return names.optString(context.getString(R.string.haf_config_language_key));
        }
        return null;
    }

    public String getGroup() {
        // Empty or missing values map to null; getCreator follows the same rule.
        if (!"".equals(json.optString("group"))) {
            return json.optString("group");
        }
        return null;
    }

    public String getCreator() {
        if (!"".equals(json.optString("creator"))) {
            return json.optString("creator");
        }
        return null;
    }

    public int getZipSize() {
        // Returns -1 when the size is missing.
        return json.optInt("zipSize", -1);
    }

    public String getZipBaseUri() {
        final String uri = json.optString("zipUri");
        String result = null;
        if (!"".equals(uri)) {
            try {
                final Uri packageUri = Uri.parse(uri);
                String fileName = packageUri.getLastPathSegment();
                // Strips the slash and the last segment, so a URI ending in "/tiles/pkg.zip"
                // yields everything up to "/tiles".
                result = packageUri.toString().replace("/" + fileName, "");
            } catch (Exception e) {
                // ignore invalid url
            }
        }
        return result;
    }

    public String getZipFileName() {
        final String uri = json.optString("zipUri");
        String result = null;
        if (!"".equals(uri)) {
            try {
                final Uri packageUri = Uri.parse(uri);
                result = packageUri.getLastPathSegment();
            } catch (Exception e) {
                // ignore invalid url
            }
        }
        return result;
    }

    public String getBaseUri() {
        final String uri = json.optString("uri");
        String result = null;
        if (!"".equals(uri)) {
            try {
                final Uri packageUri = Uri.parse(uri);
                String fileName = packageUri.getLastPathSegment();
                result = packageUri.toString().replace("/" + fileName, "");
            } catch (Exception e) {
                // ignore invalid url
            }
        }
        return result;
    }

    public String getFileName() {
        final String uri = json.optString("uri");
        String result = null;
        if (!"".equals(uri)) {
            try {
                final Uri packageUri = Uri.parse(uri);
                result = packageUri.getLastPathSegment();
            } catch (Exception e) {
                // ignore invalid url
            }
        }
        return result;
    }

    public DateTime getValidFrom() {
        final String validFrom = json.optString("validFrom");
        DateTime date = null;
        if (!"".equals(validFrom)) {
            try {
                // The value is an integer of the form YYYYMMDD. Division and remainder split it
                // into year, month and day, which are rebuilt as a dashed string for
                // DateTime.parseDate. Non-numeric or unparsable values give null.
                int d = Integer.parseInt(validFrom);
                String formatted = String.format(Locale.US, "%d-%02d-%02d", d / 10000, (d % 10000) / 100, d % 100);
                date = DateTime.parseDate(formatted);
            } catch (Exception ignored) {
                // bad format
            }
        }
        return date;
    }

    public void startDownload(AppContextProvider contextProvider, ConnectionUpdateListener connectionListener) {
        // The flag is set before the downloader thread starts, so isDownloading already reports
        // true when this method returns.
        this.downloading = true;
        final TileDownloader tileDownloader = new TileDownloader(this, contextProvider, connectionListener);
        tileDownloader.start();
    }

    @Override
    public String toString() {
        // Returns the raw JSON, which is empty if parsing failed.
        return json.toString();
    }
}
