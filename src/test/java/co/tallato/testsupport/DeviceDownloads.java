/*
 * Completes the DownloadManager requests that Robolectric only records. runQueued fetches each
 * unfinished request's URI into a cache file, stores it in FILES by id, marks the request
 * successful with its size, and broadcasts completion. Provider, registered under the "downloads"
 * authority, serves those files by id, so openDownloadedFile reaches the same map.
 */
package co.tallato.testsupport;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The device's download service as a device runs it: each request the app queued with
 * DownloadManager is fetched, marked successful, offered through the downloads provider (for
 * openDownloadedFile) and announced with ACTION_DOWNLOAD_COMPLETE. Robolectric's DownloadManager
 * only keeps the requests.
 */
public final class DeviceDownloads {

    /**
     * Static so that the Provider instance Robolectric creates sees what runQueued stored; nothing
     * here removes entries.
     */
    private static final Map<Long, File> FILES = new HashMap<>();

    private DeviceDownloads() {
    }

    /** Runs every queued download not run yet; returns how many ran. */
    public static int runQueued(Context context) throws Exception {
        // Registers the provider again on every call.
        Robolectric.setupContentProvider(Provider.class, "downloads");
        ShadowDownloadManager downloads = Shadow.extract(context.getSystemService(Context.DOWNLOAD_SERVICE));
        int ran = 0;
        // The bound of count + 1 reaches ids numbered from 1 as well as from 0; with 2 requests,
        // ids 0 to 3 are checked and gaps are skipped.
        for (long id = 0; id <= downloads.getRequestCount() + 1; id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            if (request == null) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
            // Finished requests are skipped, so a second call neither refetches nor counts them.
            if (shadow.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            File file = File.createTempFile("download-" + id, ".bin", context.getCacheDir());
            // A failed fetch throws out of the loop, leaving this request's status unchanged and
            // later requests unrun.
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            FILES.put(id, file);
            shadow.setTotalSize(file.length());
            shadow.setBytesSoFar(file.length());
            // Status is set before the broadcast, so a receiver that queries the download sees it
            // successful.
            shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            ran++;
        }
        return ran;
    }

    /** The downloads provider's files, by the download id that ends its content URI. */
    public static class Provider extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment is parsed as the id; a non-numeric segment throws
            // NumberFormatException.
            File file = FILES.get(Long.parseLong(uri.getLastPathSegment()));
            if (file == null) {
                throw new FileNotFoundException(uri.toString());
            }
            // Opened read-only whatever mode the caller asked for.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }
}
