/*
 * Runs as a background thread when NETWORKMAP_INIT_OFFLINE_PLANS is enabled. It starts the
 * download of each listed package that has a zip URI and a hash-named zip reported by
 * NetworkMapHost.hasZipFile, and that is neither available nor downloading. It serves as the
 * listener for each download: both callbacks count a completion under the lock and wake the
 * waiting thread once that count equals the number started. After the wait it attaches the adapter
 * on the main thread; when the flag is off, run does nothing.
 */
package de.talnolor.maps.screen;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.app.AppConfig;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.maps.overlay2.MapPackage;

import java.io.File;

class OfflinePlanDownloader extends Thread implements ConnectionUpdateListener {
    final NetworkMapHost screen;
    private final Object lock = new Object();
    private int completedDownloads;
    private int pendingDownloads;

    public OfflinePlanDownloader(NetworkMapHost networkMapHost) {
        this.screen = networkMapHost;
    }

    @Override
    public void run() {
        int i = 0;
        if (AppConfig.getInstance().getBoolean("NETWORKMAP_INIT_OFFLINE_PLANS", false)) {
            if (screen.refreshLayout != null) {
                // Posted only when a refresh layout exists, because ShowRefreshRunnable uses it
                // without a check.
                new Handler(Looper.getMainLooper()).post(new ShowRefreshRunnable(this));
            }
            while (i < screen.adapter.getCount()) {
                boolean needsDownload;
                // Only rows of view type 0 are treated as map packages; other rows are skipped.
                if (screen.adapter.getItemViewType(i) != 0) {
                    needsDownload = false;
                } else {
                    MapPackage mapPackage = (MapPackage) screen.adapter.getItem(i);
                    if (mapPackage.hasZipUri() && NetworkMapHost.hasZipFile(screen, mapPackage.getHash() + ".zip") && !mapPackage.isAvailable() && !mapPackage.isDownloading()) {
                        needsDownload = true;
                    } else {
                        needsDownload = false;
                    }
                }
                if (needsDownload) {
                    // The target directory is checked once, before the first download. If it
                    // neither exists nor can be made, the scan stops with no download started.
                    if (pendingDownloads == 0) {
                        File file = new File(((MapPackage) screen.adapter.getItem(i)).getZipFilePath()).getParentFile();
                        if (!file.exists() && !file.mkdirs()) {
                            break;
                        }
                    }
                    pendingDownloads++;
                    ((MapPackage) screen.adapter.getItem(i)).startDownload(screen.talnolorContext, this);
                }
                i++;
            }
            synchronized (lock) {
                // The condition is checked again under the lock, so completions reported before
                // this wait began are not missed; an interrupt ends the wait early.
                while (completedDownloads < pendingDownloads) {
                    try {
                        lock.wait();
                    } catch (InterruptedException interruptedException) {
                        break;
                    }
                }
            }
            new Handler(Looper.getMainLooper()).post(new SetAdapterRunnable(this));
        }
    }

    @Override
    public void notifyDetailChange(ServiceResult serviceResult) {
        synchronized (lock) {
            completedDownloads++;
            if (completedDownloads != pendingDownloads) {
                return;
            }
            lock.notify();
        }
    }

    @Override
    public void notifyUpdate() {
        synchronized (lock) {
            completedDownloads++;
            if (completedDownloads != pendingDownloads) {
                return;
            }
            lock.notify();
        }
    }
}
