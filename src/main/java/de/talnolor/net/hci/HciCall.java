package de.talnolor.net.hci;

import de.talnolor.data.request.RequestCallback;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.net.HttpRequester;

import java.util.concurrent.Callable;

/**
 * A request that HciClient sends when the job is called. An answer frame with an error throws, with
 * the server's text (or its code), so the caller reports it on its error path.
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
        HCIResult result = client.execute(requester, request, callback);
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            if (frame.getErr() != HCIServiceError.OK) {
                throw new IllegalStateException(frame.getErrTxt() != null ? frame.getErrTxt() : String.valueOf(frame.getErr()));
            }
        }
        return result;
    }
}
