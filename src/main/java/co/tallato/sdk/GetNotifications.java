/*
 * Loads notifications through an Rx-based API, keeps a local database cache in step with the
 * server, and delivers the list filtered by read state to a listener. execute stores the API and
 * then does one of three things: fails with SDK_NOT_INITIALIZED, serves cached database rows when
 * there is no internet, or subscribes to api.getNotifications on the io scheduler and observes
 * results on the Android main thread. Server results are saved, cached rows missing from the
 * response are deleted, and the rest pass through filterNotifications with the status fixed at
 * construction.
 */
package co.tallato.sdk;

import android.content.Context;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetNotifications {

    /**
     * Values for status; they select which notifications filterNotifications returns.
     */
    public static final int ALL = 0;
    public static final int UNREAD = 1;
    public static final int READ = 2;

    private static final String TAG = GetNotifications.class.getSimpleName();

    private Context context;
    private GetNotificationsListener callback;
    /**
     * Left at the int default 0, which equals ALL, when the two-argument constructor is used.
     */
    private int status;
    private Map<Object, Object> queryParameters;
    /**
     * Set by execute and read by getAllNotifications, so execute must run before any network
     * fetch.
     */
    private API api;

    public GetNotifications(Context context,
                            GetNotificationsListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public GetNotifications(Context context,
                            GetNotificationsListener callback,
                            int status) {
        this.context = context;
        this.callback = callback;
        this.status = status;
    }

    public void execute(API api) {

        this.api = api;

        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(
                    TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            // The Throwable carries the message of the single error just added, so get(0) is
            // always in range here.
            callback.onError(errors, new Throwable(errors.getErrors().get(0).getMessage()));
        } else if (ApiUtility.internetIsAvailable(context)) { // Request is good to go. Check internet access first.
            getAllNotifications();
        } else {
            // Offline path: cached rows are returned without a network call, and onComplete is
            // never called on this path.
            ArrayList<co.tallato.sdk.Notification> notifications =
                    NotificationsDatabaseManager.getInstance(
                            context,
                            TallatoSDK.isLoggedIn())
                            .getCachedNotificationsFromDB();

            ArrayList<Notification> requestedNotifications = filterNotifications(notifications);
            // send notifications along to the callback.
            callback.onNext(requestedNotifications);
        }
    }

    private void getAllNotifications() {

        // Logged-in users are identified by their auth token and everyone else by the client id;
        // the map holds exactly one of the two keys.
        if (TallatoSDK.isLoggedIn()) {
            queryParameters = new HashMap<>();
            queryParameters.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        } else {
            queryParameters = new HashMap<>();
            queryParameters.put("client_id", TallatoSDK.SDKUtility.getClientId());
        }

        api.getNotifications(queryParameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        BMErrors errors = new BMErrors();

                        if (!TallatoSDK.SDKUtility.handleSpecialErrors(
                                context, errors)) {
                            callback.onError(errors, e);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        BMErrors bmErrors = new BMErrors();

                        try {

                            // string() reads the whole body at once; an IOException from it falls
                            // to the catch below.
                            String rawResponse = responseBody.string();

                            JsonResponse response = new JsonResponse(rawResponse);

                            // A non-empty errors array takes priority over data, and the return
                            // skips handleNotifications, so the cache is left unchanged.
                            if (response.getErrors().length() > 0) {
                                // Response contains errors
                                BMErrors errors = new BMErrors(response);
                                // Handle "special" errors first.
                                if (!TallatoSDK.SDKUtility.handleSpecialErrors(
                                        context, errors)) {
                                    // Send errors along to the callback.
                                    callback.onError(errors, new Throwable());
                                }
                                return;
                            }

                            JSONObject data = response.getData();

                            // handleNotifications catches its own JSONException, so only
                            // IOException is caught here.
                            handleNotifications(data);

                        } catch (IOException e) {
                            e.printStackTrace();
                            // An error occurred while parsing.
                            bmErrors.add(new BMError(
                                    TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                            callback.onError(bmErrors, new Throwable(bmErrors.getErrors().get(0).getMessage()));
                        }
                    }
                });
    }

    /**
     * Syncs the cache with the server. Each returned notification is saved and its id recorded,
     * then every cached row whose id was not returned is deleted. Example: the server returns ids
     * a and b while the cache held a and c. After saving, the cache has a, b and c; c is deleted,
     * and a and b go to filterNotifications. An empty array deletes every cached row.
     */
    private void handleNotifications(JSONObject data) {

        try {
            JSONArray rawNotifications = data.getJSONArray("notifications");

            HashSet<String> notificationsToKeep = new HashSet<String>();
            for (int i = 0; i < rawNotifications.length(); i++) {
                Notification notification =
                        new Notification(rawNotifications.getJSONObject(i));
                // The database manager is fetched again for each save using the current login
                // state, so rows go to the store for that state.
                NotificationsDatabaseManager.getInstance(context,
                        TallatoSDK.isLoggedIn()).save(notification);
                notificationsToKeep.add(notification.getId());
            }

            ArrayList<co.tallato.sdk.Notification> allDbNotifications =
                    NotificationsDatabaseManager.getInstance(
                            context,
                            TallatoSDK.isLoggedIn()).getCachedNotificationsFromDB();

            ArrayList<co.tallato.sdk.Notification> validNotifications =
                    new ArrayList<co.tallato.sdk.Notification>();

            for (Notification notification :
                    allDbNotifications) {
                if (!notificationsToKeep.contains(notification.getId())) {
                    NotificationsDatabaseManager.getInstance(context,
                            TallatoSDK.isLoggedIn()).delete(notification);
                } else {
                    validNotifications.add(notification);
                }
            }

            ArrayList<Notification> requestedNotifications = filterNotifications(validNotifications);

            // send notifications along to the callback.
            callback.onNext(requestedNotifications);

        } catch (JSONException e) {
            // Failed to parse the array of notifications.
            BMErrors bmErrors = new BMErrors();
            // A missing or malformed notifications array is reported as API_ERROR with a fixed
            // message, still routed through handleSpecialErrors first.
            BMError error =
                    new BMError(TallatoSDK.ResponseCode.API_ERROR, "Failed to parse notifications array.");
            bmErrors.add(error);
            // Handle "special" errors first.
            if (!TallatoSDK.SDKUtility.handleSpecialErrors(
                    context, bmErrors)) {
                // Send error along to callback.
                callback.onError(bmErrors, new Throwable(bmErrors.getErrors().get(0).getMessage()));
            }
            e.printStackTrace();
        }
    }

    /**
     * Null input returns null. ALL returns the same list object, not a copy. UNREAD and READ copy
     * matching entries into a new list, and any other status returns an empty list. Example:
     * UNREAD over three items, one of them read, returns the two unread items.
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

    /**
     * onNext delivers the filtered list, from the server or from the cache. onComplete follows
     * only after the Rx stream completes.
     */
    public interface GetNotificationsListener {
        void onNext(ArrayList<Notification> notifications);

        void onError(BMErrors errors, Throwable throwable);

        void onComplete();
    }
}
