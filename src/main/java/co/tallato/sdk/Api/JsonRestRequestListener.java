package co.tallato.sdk.Api;

/**
 * Callback of a JsonRestRequest. Both methods run on the UI thread once the request finishes.
 */
public interface JsonRestRequestListener {

    void onSuccessfulResponse(JsonResponse response);

    void onErroneousResponse(JsonResponse response);
}
