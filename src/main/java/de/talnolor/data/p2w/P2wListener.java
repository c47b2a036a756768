package de.talnolor.data.p2w;

import de.talnolor.data.request.RequestCallback;

/**
 * Callbacks for both P2W steps. P2wFetcher invokes them from its worker threads, not the main
 * thread.
 */
public interface P2wListener extends RequestCallback {
    /**
     * Called after the result data could be downloaded.
     * @param result Stored result
     */
    public void onResultLoaded(P2wResult result);
    
    /**
     * Called after the service returned a download URL.
     * @param download Download URL
     */
    public void onDownloadReady(P2wDownload download);
}
