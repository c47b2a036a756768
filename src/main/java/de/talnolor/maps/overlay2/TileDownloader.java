/*
 * Runs on its own thread to install a map's tile package. The zip is copied from bundled assets
 * when an asset named after the package hash exists; otherwise it is downloaded, unless the app is
 * configured as offline-only. The zip is written to the package's file path, and one preview tile
 * is then extracted into the external tiles directory as the hash plus .png. Each path through run
 * clears the package's downloading flag and reports to the optional listener: notifyUpdate on
 * success, notifyDetailChange with an error code otherwise.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;
import android.content.res.AssetManager;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.RequesterFactory;
import de.talnolor.utils.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The {@code TileDownloader} is responsible for downloading and installing the
 * tiles for a map. The tile package is either loaded from the assets or
 * downloaded, but never both.
 */
class TileDownloader extends Thread {

    final MapPackage source;
    private Context context;
    private ConnectionUpdateListener listener;

    TileDownloader(MapPackage source, AppContextProvider cp,
            ConnectionUpdateListener listener) {
        super();
        this.source = source;
        this.context = cp.getContext();
        this.listener = listener;
    }

    /**
     * Probes for an asset by opening it. Any exception means it is absent, and the probe stream is
     * closed in either case.
     */
    private boolean hasAsset(String file) {
        boolean result = false;
        AssetManager mgr = context.getAssets();
        InputStream stream = null;
        try {
            stream = mgr.open("tiles"+ File.separator +file);
            result = true;
        } catch (Exception e) {
            // the asset does not exist
        } finally {
            StreamUtils.close(stream);
        }

        return result;
    }

    @Override
    public void run() {
        InputStream remoteStream = null;
        FileOutputStream fileStream = null;

        if (source.hasZipUri()) {
            try {
                String filename = source.getHash() + ".zip";
                // Bundled assets take precedence, so no network request is made when the package
                // ships with the app.
                if (hasAsset(filename)) {
                    remoteStream = context.getAssets().open(
                            "tiles"+ File.separator +filename);
                } else {
                    // In offline-only mode, a package that is not bundled is reported as
                    // unsupported instead of being downloaded.
                    if (AppConfig.getInstance().getBoolean("OFFLINE_ONLY", false)) {
                        source.downloading = false;
                        if (listener != null) {
                            listener.notifyDetailChange(new ServiceResult(ErrorCode.REQUEST_UNSUPPORTED, null));
                        }
                        return;
                    }
                    String uri = source.getZipBaseUri() + File.separator + source.getZipFileName();
                    // The whole package is held in memory as one byte array before it is written
                    // to disk.
                    byte[] bytes = RequesterFactory.create(context).send(uri);
                    remoteStream = new ByteArrayInputStream(bytes);
                }

                // store tile package
                File path = new File(source.getZipFilePath()).getParentFile();
                // Creates missing parent directories; if that fails, control jumps to the catch
                // block and the result is reported as an unknown error.
                if (!path.exists() && !path.mkdirs()) {
                    throw new RuntimeException("file not found");
                }
                fileStream = new FileOutputStream(source.getZipFilePath());
                StreamUtils.copy(remoteStream, fileStream);
                // Both streams are closed before the file is reopened as a zip, so it is read only
                // after it has been fully written; the finally block closes them again.
                StreamUtils.close(remoteStream);
                StreamUtils.close(fileStream);

                // extract small tile for highres overviews
                ZipFile zipFile = new ZipFile(new File(source.getZipFilePath()));
                // The preview is looked up at one fixed path inside the archive, with a second
                // fixed path as the fallback. When both are missing, no preview is written, but
                // the install still counts as successful.
                ZipEntry entry = zipFile.getEntry("7" + File.separator
                        + "73" + File.separator + "55.png");
                if (entry == null) {
                    // fall back to a tile of a lower zoom level
                    entry = zipFile.getEntry("6" + File.separator
                            + "36" + File.separator + "27.png");
                }

                if (entry != null) {
                    remoteStream = zipFile.getInputStream(entry);
                    // The preview is stored in the tiles directory under the app's external files
                    // directory and named by the package hash.
                    File file = new File(source.context
                            .getExternalFilesDir("tiles"), source.getHash()
                            + ".png");
                    fileStream = new FileOutputStream(file);
                    StreamUtils.copy(remoteStream, fileStream);
                }

                // mark everything downloaded and callback
                source.downloading = false;
                if (listener != null) {
                    listener.notifyUpdate();
                }
            } catch (Exception e) {
                // Any failure during download, copy or extraction clears the flag and reports an
                // unknown error.
                source.downloading = false;
                e.printStackTrace();
                if (listener != null) {
                    listener.notifyDetailChange(new ServiceResult(ErrorCode.UNKNOWN, null));
                }
            } finally {
                StreamUtils.close(remoteStream);
                StreamUtils.close(fileStream);
            }
        } else {
            // Packages without a zip URI cannot be installed and are reported as an unknown error.
            source.downloading = false;
            if (listener != null) {
                listener.notifyDetailChange(new ServiceResult(ErrorCode.UNKNOWN, null));
            }
        }

    }

}
