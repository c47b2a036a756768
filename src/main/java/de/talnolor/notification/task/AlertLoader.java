/*
 * Runs a journey lookup through a search source from ConnectionFormatter and reports the outcome
 * to a JourneyLookupCallback through a ResultHandler. Each request method replaces the stored
 * request, so cancel stops only the latest one. When no source can be created, the callback gets
 * onFailure at once.
 */
package de.talnolor.notification.task;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.ConnectionFormatter;
import de.talnolor.data.request2.JourneyRequest;

public class AlertLoader {

    /**
     * Left package-visible because ResultHandler reads context and callback from its owner.
     */
    Context context;
    JourneyLookupCallback callback;

    private CancelableRequest request;

    public AlertLoader(Context context, JourneyLookupCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The tag is the alert id that ResultHandler matches against the search results.
     */
    public void requestAlert(String tag, JourneyRequest request) {
        this.request = ConnectionFormatter.createSearchSource(context, request);
        if (this.request !=  null) {
            this.request.addListener(
                    new ResultHandler(this, tag)
            );
            this.request.search();
        } else if (this.callback != null) {
            this.callback.onFailure();
        }
    }

    public void requestConnection(Connection connection) {
        this.request = ConnectionFormatter.createSearchSource(context, null);
        if (this.request !=  null) {
            this.request.addListener(
                    new ResultHandler(this)
            );
            this.request.refresh(connection);
        } else if (this.callback != null) {
            this.callback.onFailure();
        }
    }

    public void cancel() {
        if (this.request != null) {
            this.request.cancel();
        }
    }

}
