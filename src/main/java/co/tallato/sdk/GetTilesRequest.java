/*
 * Builds home-screen tiles in two phases: first from local data (cached passes and unread
 * notifications), handed over at once through onGetLocalTilesRequestSuccess, then, when the
 * network is up, from the "/tiles" endpoint through onGetCloudTilesRequestSuccess. mTiles is
 * shared by both phases: execute clears it, the local helpers append to it, and a successful cloud
 * response clears and refills it. The request registers itself with TallatoSDK before the HTTP
 * call and removes itself in both response callbacks. Errors reach onGetTilesRequestError unless
 * handleSpecialErrors consumes them.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTilesRequest extends ApiRequest implements JsonRestRequestListener {

    private final static String TAG = GetTilesRequest.class.getSimpleName();
    /**
     * The same list instance goes to both success callbacks, so a listener that keeps the
     * local-phase reference sees it cleared and refilled when cloud tiles arrive.
     */
    private ArrayList<Tile> mTiles = new ArrayList<>();

    private Activity activity;
    private GetTilesRequestListener callback;
    private String loadingMessage;

    public GetTilesRequest(Activity activity, GetTilesRequestListener callback, String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    public void execute() {

        // Returns before the local phase, so no callback for local tiles fires when the SDK is not
        // initialized.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetTilesRequestError(errors);
            return;
        }

        // Clearing lets execute run again on the same instance without the previous run's tiles
        // piling up.
        mTiles.clear();
        // Local tiles are delivered before the network check, so an offline caller still gets them
        // and then receives the connectivity error.
        addOfflineDataToTilesAndReturnCallback();

        if (ApiUtility.internetIsAvailable(activity)) {
            String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/tiles";
            String request_params = "";

            // A logged-in user is identified by the OAuth token; otherwise the client id is sent
            // instead.
            if (TallatoSDK.isLoggedIn()) {
                request_params = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            } else {
                request_params = "?client_id=" + TallatoSDK.SDKUtility.getClientId();
            }

            // Each response callback removes this registration, so it lasts only while the request
            // is in flight.
            TallatoSDK.addApiRequest(this);

	        Log.d(TAG + " response", "GET " + request_url);
	        // The fourth argument is false here, while GetUserInfoRequest passes its
	        // alert-on-errors setting in that position.
	        mRequest = new JsonRestRequest(activity, loadingMessage, this, false).get(request_url + request_params);
        } else {
            BMErrors errors = new BMErrors();
            // This error follows the local success callback made a few lines above, so the
            // listener gets both on this path.
            errors.add(new BMError(5033333, "Network connectivity error. Cloud tiles are currently unavailable."));
            callback.onGetTilesRequestError(errors);
        }

    }

    /**
     * Pass tiles are added before the notification tile, so local order is available pass, active
     * pass, then notification.
     */
    private void addOfflineDataToTilesAndReturnCallback() {
        addDevicePassesToTiles();
        addNotificationToTiles();
        callback.onGetLocalTilesRequestSuccess(mTiles);
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // The payload is read before the request is deregistered, since the parsing below works on
        // it.
        JSONObject data = response.getData();
        TallatoSDK.removeApiRequest(this);

        try {
            // Cloud tiles replace the local ones rather than being merged with them.
            mTiles.clear();
            JSONArray raw_tiles = data.getJSONArray("tiles");
            for (int i = 0; i < raw_tiles.length(); i++) {
                // Entries for which TileFactory returns null are skipped, so the list may be
                // shorter than the JSON array.
                Tile tile = TileFactory.getTile(raw_tiles.getJSONObject(i));
                if (tile != null) {
                    mTiles.add(tile);
                }
            }
            callback.onGetCloudTilesRequestSuccess(mTiles);
        } catch (JSONException e) {
            BMErrors errors = new BMErrors();
            BMError error = new BMError(TallatoSDK.ResponseCode.API_ERROR, "Failed to parse tiles array.");
            errors.add(error);

            // A true result means handleSpecialErrors dealt with the errors itself, so the
            // listener is not told.
            if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
                callback.onGetTilesRequestError(errors);
            }

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));

            if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
                callback.onGetTilesRequestError(errors);
            }
        }
    }

    private void addDevicePassesToTiles() {

        // Pass tiles are only built for a logged-in user; a null cache result skips both pass
        // tiles.
        if (TallatoSDK.isLoggedIn()) {
            ArrayList<Pass> passes_list = PassCacheDatabaseManager.getInstance(activity).getAllCachedPasses(Calendar.getInstance());
            if (passes_list != null) {
                addAvailablePassTile(passes_list);
                addActivePassTile();
            }
        }
    }

    private void addAvailablePassTile(ArrayList<Pass> allCachedPasses) {
        // Keeps at most one available-pass tile in mTiles.
        if (!availablePassTileExists()) {
            PassesOrganizerServant organizer = new PassesOrganizerServant(allCachedPasses);
            // A null result means no available pass, and no tile is added.
            Pass availablePass = organizer.getLastAvailablePass();
            if (availablePass != null) {
                mTiles.add(new AvailablePassTile(availablePass));
            }
        }
    }

    private void addActivePassTile() {

        if (TallatoSDK.isLoggedIn()) {
            Passes passes = PassCacheDatabaseManager.getInstance(activity).getRecentPasses();
            ArrayList<Pass> recentPasses = passes.getPasses();

            if (recentPasses.size() != 0) {
                ArrayList<Pass> activeRecentPasses = new ArrayList<>();

                for (Pass pass : recentPasses) {
                    // Each status is computed for the current time and compared with the exact
                    // string "USING"; for example three recent passes with one in use give one
                    // match, so the tile is added.
                    if (pass.getStatus(new GregorianCalendar()).equals("USING")) {
                        activeRecentPasses.add(pass);
                    }
                }

                if (activeRecentPasses.size() != 0) {
                    // The filtered list only decides whether the tile appears; the tile itself is
                    // built from recentPasses.
                    mTiles.add(new ActivePassTile(recentPasses));
                }

            }
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        // When the local phase produced tiles, a failed cloud call is reported as a cloud success
        // carrying those tiles; for example one local notification tile plus a server error yields
        // onGetCloudTilesRequestSuccess with that one tile.
        if (mTiles.size() == 0) {
            BMErrors errors = new BMErrors(response);
            if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
                callback.onGetTilesRequestError(errors);
            }
        } else {
            callback.onGetCloudTilesRequestSuccess(mTiles);
        }
    }

    private boolean availablePassTileExists() {
        for (Tile tile : mTiles) {
            // Tiles are matched by the type string "available_pass".
            if (tile.getTileType().equals("available_pass")) {
                return true;
            }
        }

        return false;
    }

    private void addNotificationToTiles() {
        // The notifications database manager is picked according to the current login state.
        ArrayList<Notification> notifications = NotificationsDatabaseManager.getInstance(activity, TallatoSDK.isLoggedIn()).getCachedNotificationsFromDB();
        if (notifications.size() != 0) {
            ArrayList<Notification> unreadNotifications = new ArrayList<>();
            for (Notification notification : notifications) {
                if (!notification.getRead()) {
                    unreadNotifications.add(notification);
                }
            }

            if (unreadNotifications.size() != 0) {
                // A single unread notification is shown directly, skipping the priority choice.
                if (unreadNotifications.size() == 1) {
                    mTiles.add(new NotificationTile(unreadNotifications.get(0)));
                } else {
                    Notification notification = chooseNotificationToShow(unreadNotifications);
                    if (notification != null) {
                        mTiles.add(new NotificationTile(notification));
                    }
                }
            }
        }
    }

    /**
     * Prefers notifications flagged to show in tiles and falls back to the rest; for example
     * unread A (flagged) and B (not flagged) always yield A, whatever their dates.
     */
    private Notification chooseNotificationToShow(ArrayList<Notification> notifications) {
        ArrayList<Notification> importantNotifications = new ArrayList<>();
        ArrayList<Notification> normalNotifications = new ArrayList<>();

        for (Notification notification : notifications) {
            if (notification.getShowInTiles()) {
                importantNotifications.add(notification);
            } else {
                normalNotifications.add(notification);
            }
        }

        Notification importantNotification = getMostRecentNotification(importantNotifications);

        if (importantNotification == null) {
            importantNotification = getMostRecentNotification(normalNotifications);
        }

        return importantNotification;
    }

    /**
     * Returns null for an empty list; for two or more it sorts the given list in place with
     * StartDateComparator and takes the last element.
     */
    private Notification getMostRecentNotification(ArrayList<Notification> notifications) {
        Notification notification = null;

        if (notifications.size() == 1) {
            notification = notifications.get(0);
        } else if (notifications.size() > 0) {
            int last = notifications.size() - 1;
            Collections.sort(notifications, new Notification.StartDateComparator());
            notification = notifications.get(last);
        }

        return notification;
    }

    /**
     * After initialization succeeds, onGetLocalTilesRequestSuccess is called before any cloud
     * success or network error.
     */
    public interface GetTilesRequestListener {
        void onGetCloudTilesRequestSuccess(ArrayList<Tile> tiles);
        void onGetLocalTilesRequestSuccess(ArrayList<Tile> tiles);
        void onGetTilesRequestError(BMErrors errors);
    }

}
