/*
 * Worker started by P2wFetcher.requestResult that asks the server where a request's result can be
 * downloaded. It builds the URL from the request, fetches it and parses the body as properties.
 * When both "time" and "url" are present, a P2wDownload goes to onDownloadReady, followed by
 * onStarted. Any other parsed body becomes an error result from buildError.
 */
package de.talnolor.data.p2w;

import de.talnolor.data.request.SearchRequest;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.utils.TextCodec;

import java.util.Hashtable;

class RequestTask implements Runnable {
    final P2wFetcher requester;
    final SearchRequest request;
    final P2wListener listener;
    
    RequestTask(P2wFetcher requester, SearchRequest request, P2wListener listener) {
        this.requester = requester;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpRequester httpRequester = RequesterFactory.create(requester.context);
        String url = requester.buildUrl(request);
        
        // A null response has already been reported to the listener by fetchBytes, so nothing more
        // is done.
        byte[] response = requester.fetchBytes(httpRequester, url, listener);
        if (response != null) {
            Hashtable<String, String> returnParams =
                    TextCodec.parseProperties(response);
            
            // Both keys are required here, unlike in DownloadTask, where "time" alone is enough
            // because the URL is already known.
            if (returnParams != null
                    && returnParams.containsKey("time")
                    && returnParams.containsKey("url")) {
                P2wDownload download = new P2wDownload(request,
                        returnParams.get("url"), returnParams.get("time"));
                listener.onDownloadReady(download);
                listener.onStarted();
            } else {
                listener.onResult(requester.buildError(returnParams));
            }
        }
    }
}
