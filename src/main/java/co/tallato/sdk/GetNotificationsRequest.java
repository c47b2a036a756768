/*
 * Fetches notifications with a callback-based JsonRestRequest GET, with the same cache sync and
 * read-state filtering as the Rx variant. execute either fails fast when the SDK is not
 * initialized, serves cached rows from NotificationsDatabaseManager when offline, or registers
 * itself with TallatoSDK and sends the GET. onSuccessfulResponse saves the returned notifications,
 * deletes cached ones absent from the response, filters by status and calls the listener.
 * onErroneousResponse sends server errors through handleSpecialErrors first.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNotificationsRequest
        extends ApiRequest
        implements JsonRestRequestListener {

    /**
     * Values for status; they decide which notifications reach the listener.
     */
    public static final int ALL = 0;
    public static final int UNREAD = 1;
    public static final int READ = 2;

    private static final String TAG = GetNotificationsRequest.class.getSimpleName();

    private Activity activity;
    private GetNotificationsRequestListener callback;
    private String loadingMessage;
    private int status;

    public GetNotificationsRequest(Activity activity,
                                   GetNotificationsRequestListener callback,
                                   String loadingMessage,
                                   int status) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.status = status;
    }

    /**
     * Sets the same four fields as the four-argument constructor.
     */
    @Deprecated
    public GetNotificationsRequest(Activity activity,
                                   GetNotificationsRequestListener callback,
                                   String loadingMessage,
                                   int status,
                                   boolean markRead) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.status = status;
    }

    public void execute() {
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(
                    TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetNotificationsRequestError(errors);
        } else if (ApiUtility.internetIsAvailable(activity)) { // Request is good to go. Check internet access first.

            String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() +
                    "/notifications";
            String request_params;

            // Logged-in users send their auth token and others send the client id, so the URL
            // always carries exactly one query parameter.
            if (TallatoSDK.isLoggedIn()) {
                request_params = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            } else {
                request_params = "?client_id=" + TallatoSDK.SDKUtility.getClientId();
            }

            TallatoSDK.addApiRequest(this);

            // Passes false for the JsonRestRequest flag that GetCardsRequest fills from the
            // SDK-wide alert-on-errors setting.
            mRequest = new JsonRestRequest(activity, loadingMessage, this, false).get(request_url + request_params);
        } else {

            // Nothing was registered with TallatoSDK on this path, so no removal is needed; the
            // listener is called synchronously with filtered cached rows.
            ArrayList<co.tallato.sdk.Notification> notifications =
                    NotificationsDatabaseManager.getInstance(
                            activity,
                            TallatoSDK.isLoggedIn())
                            .getCachedNotificationsFromDB();

            ArrayList<Notification> requestedNotifications = filterNotifications(notifications);
            // send notifications along to the callback.
            callback.onGetNotificationsRequestSuccess(requestedNotifications);
        }
    }

    /**
     * Null stays null, and ALL returns the input list itself. UNREAD and READ build a new list of
     * matching items. Any status other than 0, 1 or 2 gives an empty list.
     */
    private ArrayList<Notification> filterNotifications(ArrayList<Notification> notifications) {

        ArrayList<Notification> requestedNotifications;

        if (notifications == null) {
            requestedNotifications = null;
        } else {
            requestedNotifications =
                    new ArrayList<co.tallato.sdk.Notification>();
            // Get specified notifications: all, read, or unread.
            if (status == ALL) { // Request all notifications.
                requestedNotifications = notifications;
            } else if (status == UNREAD) { // Request only unread notifications.
                for (co.tallato.sdk.Notification n :
                        notifications) {
                    if (!n.getRead()) {
                        requestedNotifications.add(n);
                    }
                }
            } else if (status == READ) { // Request only read notifications.
                for (co.tallato.sdk.Notification n :
                        notifications) {
                    if (n.getRead()) {
                        requestedNotifications.add(n);
                    }
                }
            }
        }

        return requestedNotifications;
    }

    public void onSuccessfulResponse(JsonResponse response) {
        JSONObject data = response.getData();
        // Removed before parsing, so a JSONException below cannot leave this request registered.
        TallatoSDK.removeApiRequest(this);
        try {
            JSONArray raw_notifications = data.getJSONArray("notifications");

            HashSet<String> notificationsToKeep = new HashSet<String>();
            // Each returned notification is saved, and its id is kept so that stale cached rows
            // can be told apart afterwards.
            for (int i = 0; i < raw_notifications.length(); i++) {
                Notification notification =
                        new Notification(raw_notifications.getJSONObject(i));
                NotificationsDatabaseManager.getInstance(activity,
                        TallatoSDK.isLoggedIn()).save(notification);
                notificationsToKeep.add(notification.getId());
            }

            ArrayList<co.tallato.sdk.Notification> allDbNotifications =
                    NotificationsDatabaseManager.getInstance(
                            activity,
                            TallatoSDK.isLoggedIn()).getCachedNotificationsFromDB();

            ArrayList<co.tallato.sdk.Notification> validNotifications =
                    new ArrayList<co.tallato.sdk.Notification>();

            // Cached rows whose id is not in this response are deleted. Example: the response has
            // ids x and y and the cache also held z; z is deleted and x and y are kept. An empty
            // response array empties the cache.
            for (Notification notification :
                    allDbNotifications) {
                if (!notificationsToKeep.contains(notification.getId())) {
                    NotificationsDatabaseManager.getInstance(activity,
                            TallatoSDK.isLoggedIn()).delete(notification);
                } else {
                    validNotifications.add(notification);
                }
            }

            ArrayList<Notification> requestedNotifications = filterNotifications(validNotifications);

            // send notifications along to the callback.
            callback.onGetNotificationsRequestSuccess(requestedNotifications);

        } catch (JSONException e) {
            // Failed to parse the array of notifications.
            BMErrors errors = new BMErrors();
            // Parse failures use API_ERROR with a fixed message but still pass through
            // handleSpecialErrors before reaching the listener.
            BMError error =
                    new BMError(TallatoSDK.ResponseCode.API_ERROR, "Failed to parse notifications array.");
            errors.add(error);
            // Handle "special" errors first.
            if (!TallatoSDK.SDKUtility.handleSpecialErrors(
                    activity, errors)) {
                // Send error along to callback.
                callback.onGetNotificationsRequestError(errors);
            }
            e.printStackTrace();
        }
    }

    public void onErroneousResponse(JsonResponse response) {
        // Unregistered first, so the request is removed whether or not handleSpecialErrors
        // consumes the errors.
        TallatoSDK.removeApiRequest(this);
        // Response contains errors
        BMErrors errors = new BMErrors(response);
        // Handle "special" errors first.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            // Send errors along to the callback.
            callback.onGetNotificationsRequestError(errors);
        }
    }

    /**
     * The success callback gets null only if the cache returns null while the device is offline;
     * otherwise it gets a list, which may be empty.
     */
    public interface GetNotificationsRequestListener {
        void onGetNotificationsRequestSuccess(ArrayList<Notification> notifications);

        void onGetNotificationsRequestError(BMErrors errors);
    }
}
