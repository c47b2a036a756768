package co.tallato.sdk;

import co.tallato.sdk.Api.JsonRestRequest;

/**
 * Base of the SDK's request classes. TallatoSDK keeps the pending ones and cancels them on logout.
 */
public abstract class ApiRequest {

    /**
     * The in-flight request, set by execute() in each subclass.
     */
    protected JsonRestRequest mRequest;

    /**
     * Marks the running request as cancelled, so its result reaches neither callback method.
     */
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelAsyncTask(true);
        }
    }
}
