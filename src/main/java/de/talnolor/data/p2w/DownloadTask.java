/*
 * Worker that P2wFetcher.requestDownload runs on its own thread to query a download URL and report
 * the outcome through the listener. The first response is parsed as key-value properties. If it
 * carries "time", a new P2wDownload with that time is passed to onDownloadReady. If it has no
 * error or error "0", the "url" it names is fetched and the bytes are passed on as a P2wResult.
 * Any other response becomes a ServiceResult through buildError.
 */
package de.talnolor.data.p2w;

import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.utils.TextCodec;

import java.util.Hashtable;

class DownloadTask implements Runnable {
    final P2wFetcher requester;
    final P2wDownload download;
    final P2wListener listener;
    
    DownloadTask(P2wFetcher requester, P2wDownload download,
            P2wListener listener)
    {
        this.requester = requester;
        this.download = download;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpRequester httpRequester = RequesterFactory.create(requester.context);
        String url = download.getUrl();
        
        // fetchBytes has already reported cancellation, network errors or an empty body to the
        // listener, so null simply ends the task.
        byte[] response = requester.fetchBytes(httpRequester, url, listener);
        if (response == null) {
            return;
        }
        
        Hashtable<String, String> returnParams =
                TextCodec.parseProperties(response);

        if (returnParams != null && returnParams.containsKey("time")) {
            // Keeps the original request and URL. Only the availability time is replaced with the
            // one from the response.
            P2wDownload newDownload = new P2wDownload(download.getRequest(),
                    url, returnParams.get("time"));
            listener.onDownloadReady(newDownload);
            listener.onStarted();
            return;
        }
        
        // A missing error key or "0" counts as success. A null returnParams falls to the else
        // branch, where buildError uses the generic unknown-error text.
        if (returnParams != null
                && (!returnParams.containsKey("error")
                   || returnParams.get("error").equals("0"))) {
            if (requester.cancelIfRequested(httpRequester, listener)) {
                return;
            }
            // A success response without "url" is reported as RESULT_INVALID and no second fetch
            // happens.
            if (!returnParams.containsKey("url")) {
                listener.onResult(
                        new ServiceResult(ErrorCode.RESULT_INVALID, null));
                return;
            }
            String downloadUrl = returnParams.get("url");
            // Reuses the same HttpRequester, so its cancel state governs both fetches.
            byte[] downloadData =
                    requester.fetchBytes(httpRequester, downloadUrl, listener);
            if (downloadData != null) {
                P2wResult wd = new P2wResult(download.getRequest());
                wd.setData(downloadData);
                
                listener.onResultLoaded(wd);
                listener.onStarted();
            }
        } else if (!requester.cancelIfRequested(httpRequester, listener)) {
            listener.onResult(requester.buildError(returnParams));
        }
    }
}
