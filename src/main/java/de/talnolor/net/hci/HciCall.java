package de.talnolor.net.hci;

import de.talnolor.data.request.RequestCallback;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.HttpRequester;

import java.util.concurrent.Callable;

/**
 * A request that HciClient sends when the job is called.
 */
class HciCall implements Callable<HCIResult> {

    final HciClient client;
    final HttpRequester requester;
    final HCIRequest request;
    final RequestCallback callback;

    HciCall(HciClient client, HttpRequester requester, HCIRequest request, RequestCallback callback) {
        this.client = client;
        this.requester = requester;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public HCIResult call() throws Exception {
        return client.execute(requester, request, callback);
    }
}
