/*
 * Static entry point that keeps one lazily created SDK instance plus static environment settings,
 * and hands out stored session data to the rest of the SDK. setupEnvironment stores organization,
 * client id, URLs and redirect URI, while initInBackground builds the instance, loads the saved
 * auth token, reads the bundled asset files, picks a device id and reports a changed app version.
 * Most getters return null or false until initInBackground has set the initialized flag, so both
 * calls must happen before any request is built. SDKUtility carries the helpers for session data,
 * batch pass-use callbacks and special server errors, and ResponseCode maps result codes to
 * user-facing messages.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import co.tallato.sdk.Pojo.V3Configuration;
import co.tallato.sdk.Serializers.CalendarSerializer;
import co.tallato.sdk.Serializers.TimezoneSerializer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Entry point of the Tallato SDK.
 * </p>
 * <p>
 * Before using the SDK, it must be initialized. This is done by calling
 * {@link TallatoSDK#setupEnvironment(String, String, String, String, String, Boolean)} and
 * {@link TallatoSDK#initInBackground(Context)}.
 * </p>
 */
final public class TallatoSDK {

    /**
     * Shared builder that getGson registers the Calendar and TimeZone adapters on before creating
     * a Gson instance.
     */
    private static GsonBuilder gsonBuilder = new GsonBuilder();
    private static Gson gson = null;
    /**
     * Parsed contents of the v3config.conf asset; filled by initInBackground and, if that failed,
     * lazily by getV3Configuration, and stays null when the asset cannot be read or parsed.
     */
    private static V3Configuration v3Configuration;


    /**
     * This attribute is used to defined NativeSignin allowed in project
     */
    private boolean google_native_signin_enabled;
    private boolean nfc_enabled;
    private boolean qr_enabled;
    /**
     * Requests registered through addApiRequest so that logout can cancel them; a new list is
     * created on every initInBackground call, so requests tracked before a re-initialization are
     * no longer reachable.
     */
    private ArrayList<ApiRequest> mPendingRequests;
    /**
     * Reset to false on each initInBackground; while not initialized,
     * getPassUseBatchSyncInProgress reports true instead of reading this field.
     */
    private boolean pass_use_batch_sync_in_progress;
    private AlertDialog mUpdateDialog;
    /**
     * Context handed to initInBackground; SDKUtility methods that take no Context (photo, user
     * info, DB version, installation UUID, v3 config) depend on it and fail with a
     * NullPointerException if initialization never ran.
     */
    private static Context mContext = null;
    /**
     * Set only after bmsdk.properties has been read and a device id chosen, so a missing
     * properties asset leaves every gated getter returning its not-initialized value.
     */
    private boolean initialized = false;
    private AlertDialog mDeviceLostDialog;
    private String oauth_token;
    private User user_info;
    private String device_osi;
    private UserPhoto userPhoto;
    private String app_version;
    private boolean alert_on_errors;
    private String organization_uuid;
    /**
     * Process-wide flag kept independent of initialization; it is neither persisted nor reset by
     * logout.
     */
    private static boolean isFirstTimeLogin = false;
    /**
     * Request code passed to startActivityForResult when a special-error dialog activity is
     * launched, so the caller's onActivityResult can recognise the result.
     */
    public static int SPECIAL_ERRORS = 420;
    public static int ACTIVE_TILE=151;
    public static int USE_TICKETS=152;

    private static boolean is_support_mutli_lang;

    /**
     * Stores environment values in static fields without checking them; they become visible
     * through the gated SDKUtility getters only once initInBackground has succeeded. A null
     * is_Mutli_lang throws a NullPointerException when it is unboxed into the boolean field.
     */
    public static void setupEnvironment(String ORGANIZATION, String CLIENT_ID, String API_URL, String ACCOUNT_URL, String REDIRECT, Boolean is_Mutli_lang) {
        Log.e("SDK" , ORGANIZATION);
        // Both fields receive the same value; getOrganization reads organization and is not gated
        // by initialization.
        organization_name = ORGANIZATION;
        organization = ORGANIZATION;
        client_id = CLIENT_ID;
        base_api_url = API_URL;
        base_account_url = ACCOUNT_URL;
        redirect_uri = REDIRECT;
        is_support_mutli_lang = is_Mutli_lang;
        Log.d("SDK-2" , organization_name);
    }

    /**
     * This method initializes the SDK.
     *
     * @param context The {@link Context} that will be kept by the SDK
     */
    public static void initInBackground(Context context) throws UnsupportedEncodingException {
        // Creates the CookieSyncManager singleton, which older Android versions require before web
        // cookies can be synced; logout later clears cookies through CookieManager.
        CookieSyncManager.createInstance(context);
        mContext = context;

        // Started early so the OpenUDID value may already be available when the device id is
        // chosen further down.
        OpenUDID_manager.sync(context);

        // The instance is created once and reused; later calls overwrite its fields rather than
        // replacing it, so in-memory photo and user info survive a re-initialization.
        if (_mTallatoSdk == null) {
            _mTallatoSdk = new TallatoSDK();
        }

        //load the stored auth token
        try {

            // Any failure while reading the stored token is treated as logged out: the token
            // becomes null and isLoggedIn returns false.
            _mTallatoSdk.oauth_token = UserAccountDatabaseManager.getInstance(context).getAuthToken();
        } catch (Exception e) {
            Log.e("SDK", "failed to get auth token from db");
            e.printStackTrace();
            _mTallatoSdk.oauth_token = null;
        }
        _mTallatoSdk.pass_use_batch_sync_in_progress = false;
        _mTallatoSdk.mPendingRequests = new ArrayList<>();
        // On the first launch no last-access time exists, so the current time is stored as the
        // starting value.
        Calendar lastAccessTime = UserAccountDatabaseManager.getInstance(context).getLastAccessTime();
        if (lastAccessTime == null) {
            UserAccountDatabaseManager.getInstance(context).insertOrUpdateLastAccessTime(new GregorianCalendar());
        }

        //loading v3 configuration file from assets

        try {
            // A missing or malformed v3config.conf is only logged; v3Configuration stays null and
            // getV3Configuration retries the load on its next call.
            InputStream v3InputStream = context.getAssets().open("v3config.conf");
            v3Configuration = new Gson().fromJson(streamToString(v3InputStream), V3Configuration.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


            /* Load a properties file from assets folder */
        InputStream inputStream;
        // Only IOException and NameNotFoundException are caught here; if bmsdk.properties cannot
        // be opened the method returns with initialized still false, while other runtime
        // exceptions propagate to the caller.
        try {
            inputStream = context.getAssets().open("bmsdk.properties");
            Properties properties = new Properties();
            properties.load(inputStream);
            // Each feature flag is true only when the property text is exactly "true"; a missing
            // key, "TRUE" or "yes" all give false.
            _mTallatoSdk.qr_enabled = (properties.getProperty("sdk_qr_enabled") == null) ? false : properties.getProperty("sdk_qr_enabled").equals("true");
            _mTallatoSdk.nfc_enabled = (properties.getProperty("sdk_nfc_enabled") == null) ? false : properties.getProperty("sdk_nfc_enabled").equals("true");
            _mTallatoSdk.google_native_signin_enabled = (properties.getProperty("google_native_signin_enabled") == null) ? false : properties.getProperty("google_native_signin_enabled").equals("true");
            _mTallatoSdk.organization_uuid = properties.getProperty("sdk_organization_uuid");
            // Error alerts default to on at every initialization, whatever an earlier
            // setAlertOnErrors call chose.
            _mTallatoSdk.alert_on_errors = true;

            // When TallatoUDID is already marked as the default source, its id is used directly
            // and the OpenUDID wait is skipped.
            if (TallatoUDID.getInstance(context).isDefaultUDIDSource()) {
                _mTallatoSdk.device_osi = TallatoUDID.getInstance(context).getUDID();
            } else {
                // Retries the OpenUDID sync at most three times with a one-second sleep after
                // each, so this call can block the calling thread for about three seconds.
                for (int attemptCount = 0; OpenUDID_manager.isInitialized() == false && attemptCount < 3; attemptCount++) {
                    OpenUDID_manager.sync(context);
                    SystemClock.sleep(1000);
                }
                _mTallatoSdk.device_osi = OpenUDID_manager.getOpenUDID();
                // When OpenUDID still has no value, this falls back to TallatoUDID and records it
                // as the default source, so later initializations skip the wait.
                if (_mTallatoSdk.device_osi == null) {
                    _mTallatoSdk.device_osi = TallatoUDID.getInstance(context).getUDID();
                    TallatoUDID.getInstance(context).setDefaultUDIDSource(context, true);
                }
            }
            // Set before the version check below, so an invalid versionName throws out of this
            // method while isInitialized already reports true and app_version is still null.
            _mTallatoSdk.initialized = true;

            // Preferences file is named after the package and the key adds ".version", for example
            // package "com.example.app" gives key "com.example.app.version".
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
            String key = context.getPackageName() + ".version";
            String savedVersion = prefs.getString(key, null);
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // Check to see if the build.gradle versionName matches defined format
            String regex = "[0-9]+\\.[0-9]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matches = pattern.matcher(pInfo.versionName);

            // find is not anchored, so the first "digits.digits" run anywhere is taken:
            // "2.15.3-beta" gives "2.15", "v1.2" gives "1.2", and "release" has no match and
            // throws.
            if (matches.find()) {
                _mTallatoSdk.app_version = matches.group();
            } else {
                throw new RuntimeException("Invalid format for versionName in build.gradle: " + pInfo.versionName + " versionName should begin: ab.xyz, e.g.: 1.234");
            }

            // The app version is reported when nothing was saved yet or the saved value differs,
            // for example saved "2.14" against current "2.15".
            if (savedVersion == null || !_mTallatoSdk.app_version.equals(savedVersion)) {
                new UpdateAppInfoRequest(context, new UpdateAppInfoRequest.UpdateAppInfoRequestListener() {

                    @Override
                    public void onUpdateAppInfoRequestSuccess() {

                    }

                    @Override
                    public void onUpdateAppInfoRequestFailure(BMErrors errors) {

                    }
                }, _mTallatoSdk.app_version).execute();
                // Stored as soon as the request is started; the empty listener means neither
                // success nor failure changes the saved value, so the same version is not reported
                // again on the next launch.
                prefs.edit().putString(key, _mTallatoSdk.app_version).apply();
            }

        } catch (IOException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a Gson with the SDK's serializers; registerTypeHierarchyAdapter makes them apply to
     * subclasses too, so a GregorianCalendar is written by CalendarSerializer.
     */
    protected static Gson getGson() {
        Gson ret;
        if (TallatoSDK.gson == null) {
            Log.e("sdk", "gson" + " ==null");
            gsonBuilder.registerTypeHierarchyAdapter(Calendar.class, new CalendarSerializer());
            gsonBuilder.registerTypeHierarchyAdapter(TimeZone.class, new TimezoneSerializer());
            ret = gsonBuilder.create();
        } else {
            ret = TallatoSDK.gson;
        }
        return ret;
    }

    /**
     * Use {@link co.tallato.sdk.TallatoSDK.SDKUtility#saveDeviceAppInstallationUUID(String) saveDeviceAppInstallationUUID} instead
     */
    @Deprecated
    protected static void saveAppInstallationId(String appInstallationUuid) {
        // Same preferences file and key as SDKUtility.saveDeviceAppInstallationUUID, so both
        // methods read and write one shared value; commit writes synchronously on the calling
        // thread.
        mContext.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
                .edit().putString("appinstalluuid", appInstallationUuid).commit();
    }

    /**
     * Use {@link co.tallato.sdk.TallatoSDK.SDKUtility#getDeviceAppInstallationUUID() getDeviceAppInstallationUUID} instead
     */
    @Deprecated
    public static String getAppInstallationId() {
        // Returns an empty string when no installation UUID was ever saved.
        return mContext.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).getString("appinstalluuid", "");
    }

    public static void setIsFirstTimeLogin(boolean setValue) {
        isFirstTimeLogin = setValue;
    }

    public static boolean getFirstTimeLogin() {
        return isFirstTimeLogin;
    }

    /**
     * Use {@link co.tallato.sdk.TallatoSDK.SDKUtility#getDbVersion() getDbVersion} instead
     */
    @Deprecated
    protected static int getDbVersion() {
        // Stays -1 only when the properties asset cannot be read; a missing db_version key makes
        // parseInt throw NumberFormatException, which is not caught here.
        int version = -1;
        InputStream inputStream;
        try {
            inputStream = mContext.getAssets().open("bmsdk.properties");
            Properties properties = new Properties();
            properties.load(inputStream);
            version = Integer.parseInt(properties.getProperty("db_version"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reading failures become a RuntimeException, so callers never receive -1; a file that
        // literally sets db_version to -1 throws as well.
        if (version == -1) {
            throw new RuntimeException("Database version is not a valid number");
        }

        return version;
    }

    /**
     * Use {@link co.tallato.sdk.TallatoSDK.SDKUtility#getSdkVersion(Context) getSdkVersion} instead
     */
    @Deprecated
    public static String getSdkVersion(Context ctx) {
        return ctx.getResources().getString(R.string.sdk_version);
    }

    /**
     * Both checks are needed because the instance exists before the initialized flag is set, and
     * stays false when bmsdk.properties could not be read.
     */
    public static boolean isInitialized() {
        return _mTallatoSdk != null && _mTallatoSdk.initialized == true;
    }

    /**
     * Returns false without storing anything before initialization; the choice lasts only until
     * the next initInBackground resets it to true.
     */
    public static boolean setAlertOnErrors(boolean value) {
        boolean result;
        if (!TallatoSDK.isInitialized()) {
            result = false;
        } else {
            _mTallatoSdk.alert_on_errors = value;
            result = true;
        }
        return result;
    }

    @SuppressWarnings("unused")
    public enum Organization {
        Capital_Metro,
        MassDOT,
        NY_Waterway,
        South_Shore,
        TTC,
        UPE,
        OT
    }

    private static TallatoSDK _mTallatoSdk;
    private static String organization;
    private static String organization_name;
    private static String client_id;
    private static String base_api_url;
    private static String base_account_url;
    private static String redirect_uri;
    private static String exchangeUrl;

    private TallatoSDK() {
    }

    /**
     * A non-null token counts as logged in; the token itself is not validated here.
     */
    public static boolean isLoggedIn() {
        return isInitialized() && _mTallatoSdk.oauth_token != null;
    }

    /**
     * Requests added before initialization are silently dropped and cannot be cancelled by logout.
     */
    protected static void addApiRequest(ApiRequest request) {
        if (isInitialized()) {
            _mTallatoSdk.mPendingRequests.add(request);
        }
    }

    protected static void removeApiRequest(ApiRequest request) {
        if (isInitialized()) {
            _mTallatoSdk.mPendingRequests.remove(request);
        }
    }

    /***
     * Logging out a User by clearing all databases and canceling all pending network requests added
     */
    public static void logout(Context context) {
        // Does nothing before initialization, and also does nothing when no token is held.
        if (!isInitialized()) {
            //SDK hasn't been initialized yet: sdk is not initialized, user may not be logged in
            return;
        }

        if (isLoggedIn()) {
            //A user is currently logged in: sdk is initialized, user is logged in
            for (int requestIndex = 0; requestIndex < _mTallatoSdk.mPendingRequests.size(); ++requestIndex) {
                if (_mTallatoSdk.mPendingRequests.get(requestIndex) != null) {
                    _mTallatoSdk.mPendingRequests.get(requestIndex).cancel();
                }
            }

            // The databases are cleared while the token is still set, so the isLoggedIn argument
            // passed to the notification and tile managers is still true at this point.
            PassCacheDatabaseManager.getInstance(context).deleteDb();
            NotificationsDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).deleteDb();
            TilesDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).deleteDb();
            UserInfoDatabaseManager.getInstance(context).deleteDb();
            UserPhotoDatabaseManager.getInstance(context).deleteDb();
            UserAccountDatabaseManager.getInstance(context).deleteAuthToken();
            // The in-memory copies are cleared after the stored data, so getUserPhoto and
            // getUserInfo fall back to the emptied databases on their next call.
            _mTallatoSdk.oauth_token = null;
            _mTallatoSdk.userPhoto = null;
            _mTallatoSdk.user_info = null;
            CookieManager cookieManager = CookieManager.getInstance();
            // Removes every cookie held by the WebView cookie store, including any session cookie
            // from the account web flow.
            cookieManager.removeAllCookie();
        }
    }

    public static boolean saveLastAccessTime(Context context, Calendar lastAccessTime) {
        return UserAccountDatabaseManager.getInstance(context).insertOrUpdateLastAccessTime(lastAccessTime);
    }

    public static Calendar getLastAccessTime(Context context) {
        return UserAccountDatabaseManager.getInstance(context).getLastAccessTime();
    }

    public static Notification getNewestNotification(Context context) {
        return NotificationsDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).getNewestNotification();
    }

    public static ArrayList<Pass> getActivePasses(Context context, Calendar currentTime) {
        return PassCacheDatabaseManager.getInstance(context).getActivePasses(currentTime);
    }

    /**
     * Joins the stream's lines with their line terminators dropped, so the result is the whole
     * content on one line; it is used here only for the JSON config asset.
     */
    private static String streamToString(InputStream in) throws IOException {
        StringBuilder out = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        for (String line = br.readLine(); line != null; line = br.readLine())
            out.append(line);
        br.close();
        return out.toString();
    }


    /**
     * Builds the login body with org.json and reparses its text into a Gson JsonObject. Before
     * initialization client_id and osi are null, and org.json's put removes a key given a null
     * value, so those keys are simply absent; the method returns null if building fails.
     */
    public static JsonObject wrapUserForLogin(String action, String username, String password) {
        JSONObject outer = new JSONObject();
        JsonObject wrapper = null;

        try {
            outer.put("action", action);
            outer.put("client_id", SDKUtility.getClientId());
            outer.put("username", username);
            outer.put("password", password);
            outer.put("osi", SDKUtility.getDeviceOsi());

            String jsonString = outer.toString();
            JsonParser parser = new JsonParser();
            wrapper = (JsonObject) parser.parse(jsonString);
        } catch (JSONException e) {
            Log.e("SDK", "error wrapping user: " + e.toString());
        }

        return wrapper;
    }

    /**
     * Same build-then-reparse approach as wrapUserForLogin, with the registration fields under
     * their signup_ and set_/confirm_ keys; both entered values are sent as given and no
     * comparison happens here.
     */
    public static JsonObject wrapUserForRegister(String action, String setPassword, String confirmPassword,
                                                 String firstName, String lastName, String email, String confirmEmail) {
        JSONObject outer = new JSONObject();
        JsonObject wrapper = null;

        try {
            outer.put("action", action);
            outer.put("client_id", SDKUtility.getClientId());
            outer.put("first_name", firstName);
            outer.put("last_name", lastName);
            outer.put("signup_email", email);
            outer.put("confirm_signup_email", confirmEmail);
            outer.put("set_password", setPassword);
            outer.put("confirm_password", confirmPassword);
            outer.put("osi", SDKUtility.getDeviceOsi());
            String jsonString = outer.toString();
            JsonParser parser = new JsonParser();
            wrapper = (JsonObject) parser.parse(jsonString);
        } catch (JSONException e) {
            Log.e("SDK", "error wrapping user: " + e.toString());
        }

        return wrapper;
    }

    /**
     * Unlike the login and register bodies, this one carries no osi device id, only action,
     * client_id and forgot_email.
     */
    public static JsonObject wrapUserForReset(String action, String email){
        JSONObject outer = new JSONObject();
        JsonObject wrapper = null;
        try{
            outer.put("action", action);
            outer.put("client_id", SDKUtility.getClientId());
            outer.put("forgot_email", email);
            String jsonString = outer.toString();
            JsonParser parser = new JsonParser();
            wrapper = (JsonObject) parser.parse(jsonString);
        } catch (JSONException e){
            Log.e("SDK", "Error creating jsonObject for password reset: " + e.toString());
        }

        return wrapper;
    }

    /**
     * Use {@link co.tallato.sdk.TallatoSDK.SDKUtility#insertNewDAIUToken(String, Context) insertNewDAIUToken} instead
     */
    @Deprecated
    protected static void insertNewDAIUToken(String token, Context ctx) {
        UserDaiuDatabase.getInstance(ctx).insertOrUpdateDAIUToken(token);
    }

    /**
     * Use {@link co.tallato.sdk.TallatoSDK.SDKUtility#getDaiuToken(Context) getDaiuToken} instead
     */
    @Deprecated
    public static String retrieveDaiuToken(Context ctx) {
        return UserDaiuDatabase.getInstance(ctx).getDAIUToken();
    }

    /**
     * Helper methods to quickly retrieve SDK related stored data
     */
    public static class SDKUtility {
        /**
         * Callbacks told when a batch pass-use sync ends; the explicit synchronized blocks below
         * are still needed because iterating a synchronizedList is not locked by the wrapper
         * itself.
         */
        static final List<SendBatchPassUsesRequest.SendBatchPassCallback> sSendPassCallbacks = Collections.synchronizedList(new ArrayList<SendBatchPassUsesRequest.SendBatchPassCallback>());

        private static String TAG = "SDKUtility";


        /**
         * Adding the same callback twice registers it twice, and it is then notified twice per
         * finished batch.
         */
        public static void addSendBatchPassCallback(@NonNull SendBatchPassUsesRequest.SendBatchPassCallback callback) {
            synchronized (sSendPassCallbacks) {
                sSendPassCallbacks.add(callback);
            }
        }

        /**
         * Removes every entry equal to the callback, so a doubly registered callback is fully
         * removed in one call.
         */
        public static void removeSendBatchPassCallback(@NonNull SendBatchPassUsesRequest.SendBatchPassCallback callback) {
            synchronized (sSendPassCallbacks) {
                Iterator<SendBatchPassUsesRequest.SendBatchPassCallback> i = sSendPassCallbacks.iterator();
                while (i.hasNext()) {
                    SendBatchPassUsesRequest.SendBatchPassCallback cb = i.next();
                    if (cb.equals(callback)) {
                        i.remove();
                    }
                }
            }
        }

        /**
         * onFinish runs while the list lock is held, over a copy of the list, so a callback may
         * remove itself (as GetPassesRequest's does) and the others are still notified.
         */
        public static void notifyBatchRequestFinished() {
            // Java monitors are reentrant, so a callback that calls removeSendBatchPassCallback on
            // the same thread does not block here. An exception from any onFinish is caught
            // outside the loop and ends the round for the callbacks still left.
            try {
                synchronized (sSendPassCallbacks) {
                    Iterator<SendBatchPassUsesRequest.SendBatchPassCallback> i = new ArrayList<>(sSendPassCallbacks).iterator();
                    while (i.hasNext()) {
                        SendBatchPassUsesRequest.SendBatchPassCallback callback = i.next();
                        if (callback != null) {
                            Log.d(TAG, "notifyBatchRequestFinished: " + sSendPassCallbacks.size());

                            callback.onFinish();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The photo is cached in memory before the initialization check; the return value is false
         * before initialization, otherwise whatever the database save reports.
         */
        public static boolean setUserPhoto(UserPhoto userPhoto) {
            _mTallatoSdk.userPhoto = userPhoto;
            return TallatoSDK.isInitialized() && UserPhotoDatabaseManager.getInstance(mContext).save(userPhoto);
        }

        /**
         * Memory first, then the database; a null from the database is cached as null, so the next
         * call queries the database again.
         */
        public static UserPhoto getUserPhoto() {
            UserPhoto ret = null;
            if (!TallatoSDK.isInitialized()) {
                //SDK is not initialized
            } else if (_mTallatoSdk.userPhoto != null) {
                //Photo is in memory
                ret = _mTallatoSdk.userPhoto;
            } else {
                _mTallatoSdk.userPhoto = UserPhotoDatabaseManager.getInstance(mContext).getUserPhotoFromDB();
                ret = _mTallatoSdk.userPhoto;
            }
            return ret;
        }

        /**
         * Same memory-then-database lookup as getUserPhoto; setUserInfo only changes the memory
         * copy, not the database.
         */
        public static User getUserInfo() {
            User ret = null;
            if (!TallatoSDK.isInitialized()) {
                //SDK is not initialized
            } else if (_mTallatoSdk.user_info != null) {
                //User is in memory
                ret = _mTallatoSdk.user_info;
            } else {
                _mTallatoSdk.user_info = UserInfoDatabaseManager.getInstance(mContext).getUserInfoFromDB();
                ret = _mTallatoSdk.user_info;
            }
            return ret;
        }

        public static void setUserInfo(User userInfo) {
            if (isInitialized()) {
                _mTallatoSdk.user_info = userInfo;
            }
        }

        protected static boolean getAlertOnErrors() {
            return !TallatoSDK.isInitialized() ? false : _mTallatoSdk.alert_on_errors;
        }

        /**
         * Before initialization a sync is reported as already running.
         */
        protected static boolean getPassUseBatchSyncInProgress() {
            return !TallatoSDK.isInitialized() ? true : _mTallatoSdk.pass_use_batch_sync_in_progress;
        }

        /**
         * Only the transition to false notifies the registered batch callbacks; setting true, or
         * any call before initialization, notifies no one.
         */
        protected static void setPassUseBatchSyncInProgress(boolean pass_use_batch_sync_in_progress) {
            if (isInitialized()) {
                _mTallatoSdk.pass_use_batch_sync_in_progress = pass_use_batch_sync_in_progress;

                if (!pass_use_batch_sync_in_progress) {
                    //in this case pass_use_batch_sync just finished
                    Log.d(TAG, "setPassUseBatchSyncInProgress: Finished");
                    TallatoSDK.SDKUtility.notifyBatchRequestFinished();
                }
            }
        }

        public static String getAppVersion() {
            return !TallatoSDK.isInitialized() ? null : _mTallatoSdk.app_version;
        }

        public static String getAuthToken() {
            return !TallatoSDK.isInitialized() ? null : _mTallatoSdk.oauth_token;
        }

        /**
         * Returns a string representation of the current SDK version number
         *
         * @param ctx Any instance of Context is accepted
         * @return A string representation of the current SDK version number
         */
        public static String getSdkVersion(Context ctx) {
            return ctx.getResources().getString(R.string.sdk_version);
        }

        /**
         * Same reading rules as the deprecated outer getDbVersion: an unreadable asset throws
         * RuntimeException and a missing key throws NumberFormatException.
         */
        protected static int getDbVersion() {
            int version = -1;
            InputStream inputStream;
            try {
                inputStream = mContext.getAssets().open("bmsdk.properties");
                Properties properties = new Properties();
                properties.load(inputStream);
                version = Integer.parseInt(properties.getProperty("db_version"));
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (version == -1) {
                throw new RuntimeException("Database version is not a valid number");
            }

            return version;
        }

        /**
         * commit writes synchronously and its result is ignored; the value shares its preferences
         * file and key with the deprecated outer methods.
         */
        protected static void saveDeviceAppInstallationUUID(String appInstallationUuid) {
            mContext.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
                    .edit().putString("appinstalluuid", appInstallationUuid).commit();
        }

        public static String getDeviceAppInstallationUUID() {
            return mContext.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).getString("appinstalluuid", "");
        }

        /**
         * Returns false at once while a DialogActivity is already active. Otherwise the first of
         * the four special codes in the list decides; for example [API_ERROR,
         * DEVICE_LOST_OR_STOLEN] skips the first, launches dialog type 1 and returns false. Only
         * SDK_VERSION_OUT_OF_DATE returns true, and a dialog is launched only when the context is
         * an Activity.
         */
        public static boolean handleSpecialErrors(Context context, BMErrors errors) {
            boolean ret = false;
            if (checkIfTheDialogIsAlreadyShowning() == false) {
                for (BMError error : errors.getErrors()) {
                    if (error.getCode() == TallatoSDK.ResponseCode.SDK_VERSION_OUT_OF_DATE) {
                        if (context != null && context instanceof Activity) {
                            showDialogInNewActivity(context, 0, error.getMessage());
                        }
                        ret = true;
                        break;
                    } else if (error.getCode() == TallatoSDK.ResponseCode.DEVICE_LOST_OR_STOLEN) {
                        if (context != null && context instanceof Activity) {
                            showDialogInNewActivity(context, 1, error.getMessage());
                        }
                        ret = false;
                        break;
                    } else if (error.getCode() == TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED) {
                        if (context != null && context instanceof Activity) {
                            showDialogInNewActivity(context, 2, error.getMessage());
                        }
                        ret = false;
                        break;
                    } else if (error.getCode() == TallatoSDK.ResponseCode.SESSION_HAS_EXPIRED) {
                        if (context != null && context instanceof Activity) {
                            showDialogInNewActivity(context, 3, error.getMessage());
                        }
                        ret = false;
                        break;
                    }
                }
            }
            return ret;
        }

        /**
         * The dialog cannot be dismissed with back or outside taps, and pressing OK finishes the
         * hosting screen, so the context must be an Activity or the cast fails with
         * ClassCastException.
         */
        private static void showErrorDialog(final Context context, String message) {
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
            dialog.title(R.string.dialog_error);
            dialog.content(message);
            dialog.positiveText("OK");
            dialog.cancelable(false);
            dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    ((Activity) context).finish();
                    dialog.cancel();
                }
            });
            dialog.show();
        }

        /**
         * Types 0 to 3 follow handleSpecialErrors: version out of date, device lost or stolen,
         * time inconsistency, session expired. Any other type is only logged and the activity
         * still starts without a type extra.
         */
        private static void showDialogInNewActivity(Context context, int dialogType, String message) {
            if (context != null) {
                Intent intent = new Intent(context, DialogActivity.class);
                intent.putExtra("EXTRA_KEY_DIALOG_MESSAGE", message);
                switch (dialogType) {
                    case 0:
                        intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 0);
                        break;
                    case 1:
                        intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 1);
                        break;
                    case 2:
                        intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 2);
                        break;
                    case 3:
                        intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 3);
                        break;
                    default:
                        Log.e("SDK", "Invalid dialog type received");
                }
                ((Activity) context).startActivityForResult(intent, SPECIAL_ERRORS);
            }
        }

        /**
         * Reads DialogActivity's static active flag, which keeps a second special-error dialog
         * from stacking on one already shown.
         */
        private static boolean checkIfTheDialogIsAlreadyShowning() {
            return DialogActivity.active;
        }

        /**
         * Recognises the same four codes as handleSpecialErrors but shows nothing; an empty error
         * list gives false.
         */
        public static boolean checkIfTheErrorIsSpecialErrorOrNot(BMErrors errors) {
            boolean ret = false;
            for (BMError error : errors.getErrors()) {
                if (error.getCode() == TallatoSDK.ResponseCode.SDK_VERSION_OUT_OF_DATE
                        || error.getCode() == TallatoSDK.ResponseCode.DEVICE_LOST_OR_STOLEN
                        || error.getCode() == TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED
                        || error.getCode() == TallatoSDK.ResponseCode.SESSION_HAS_EXPIRED) {
                    ret = true;
                    break;
                }
            }
            return ret;
        }


        /**
         * Stores the token, reads it back from the database and returns true only when the
         * read-back equals the input. A null token or an uninitialized SDK returns false with
         * nothing stored.
         */
        public static boolean setAuthToken(Context context, String oauth_token) {
            boolean result = false;
            if (TallatoSDK.isInitialized() && oauth_token != null) {
                UserAccountDatabaseManager db_manager = UserAccountDatabaseManager.getInstance(context);
                db_manager.insertOrUpdateAuthToken(oauth_token);
                _mTallatoSdk.oauth_token = db_manager.getAuthToken();
                Log.d("SDK ", "auth token stored: " + (_mTallatoSdk.oauth_token != null));

                try {
                    // Notification and tile caches from any previous session are cleared on each
                    // new token; failures are only logged and do not change the result.
                    NotificationsDatabaseManager.getInstance(context, false).deleteDb();
                    TilesDatabaseManager.getInstance(context, false).deleteDb();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (_mTallatoSdk.oauth_token != null && _mTallatoSdk.oauth_token.equals(oauth_token)) {
                    result = true;
                }
            }
            return result;
        }

        public static String getBaseAccountUrl() {
            return !TallatoSDK.isInitialized() ? null : base_account_url;
        }

        public static String getBaseApiUrl() {
            return !TallatoSDK.isInitialized() ? null : base_api_url;
        }

        public static String getClientId() {
            return !TallatoSDK.isInitialized() ? null : client_id;
        }

        public static String getDeviceOsi() {
            return !TallatoSDK.isInitialized() ? null : _mTallatoSdk.device_osi;
        }

        /**
         * Produces base_account_url +
         * "/oauth2/authorize?client_id=<id>&redirect_uri=<uri>&response_type=token";
         * response_type=token asks for the access token directly in the redirect, as in the OAuth
         * 2.0 implicit grant. Values are appended as stored.
         */
        public static String getLoginUrl() {
            String login_url;
            if (!TallatoSDK.isInitialized()) {
                login_url = null;
            } else {
                login_url = getBaseAccountUrl();
                login_url += "/oauth2/authorize";
                login_url += "?client_id=" + getClientId();
                login_url += "&redirect_uri=" + getRedirectUri();
                login_url += "&response_type=token";
            }
            return login_url;
        }

        public static String getRedirectUri() {
            return !TallatoSDK.isInitialized() ? null : redirect_uri;
        }

        /**
         * Readable before initialization, unlike the URL and client id getters, because
         * setupEnvironment alone sets it.
         */
        public static String getOrganization() {
            return organization;
        }

        /**
         * Not gated by initialization; returns false until setupEnvironment has been called.
         */
        public static boolean is_support_mutli_lang(){
            return is_support_mutli_lang;
        }

        public static String getOrganizationUuid() {
            return !TallatoSDK.isInitialized() ? null : _mTallatoSdk.organization_uuid;
        }

        public static boolean getNfcEnabled() {
            return !TallatoSDK.isInitialized() ? false : _mTallatoSdk.nfc_enabled;
        }

        public static boolean getGoogleNativeSigninEnabled() {
            return !TallatoSDK.isInitialized() ? false : _mTallatoSdk.google_native_signin_enabled;
        }

        /**
         * Takes the text after the last "/": "passes/42/abc" gives "abc", and a token without "/"
         * is returned whole because lastIndexOf gives -1 and the substring starts at 0.
         */
        protected static String getPassUuidFromToken(String pass_token) {
            return pass_token.substring(pass_token.lastIndexOf("/") + 1);
        }

        protected static void insertNewDAIUToken(String token, Context ctx) {
            UserDaiuDatabase.getInstance(ctx).insertOrUpdateDAIUToken(token);
        }

        public static String getDaiuToken(Context ctx) {
            return UserDaiuDatabase.getInstance(ctx).getDAIUToken();
        }

        /**
         * Retries the asset load when initInBackground could not parse it; it needs mContext, so
         * it fails if initInBackground never ran, and it can still return null.
         */
        public static V3Configuration getV3Configuration() {

            if (v3Configuration == null) {
                try {
                    InputStream v3InputStream = mContext.getAssets().open("v3config.conf");
                    v3Configuration = new Gson().fromJson(streamToString(v3InputStream), V3Configuration.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return v3Configuration;

        }

        /**
         * This method displays the V3 ticket user interface for the given passes.
         *
         * @param context Context used to start the ticket activity.
         * @param passes  Passes that will be shown in the ticket activity.
         */
        public static void displayTickets(Context context, ArrayList<Pass> passes) {
            // The passes go through V3_Activity's static setter rather than the Intent, so they
            // must be set before the activity starts and are shared by whichever V3_Activity reads
            // them.
            Intent intent = new Intent(context, V3_Activity.class);
            V3_Activity.setPasses(passes);
            context.startActivity(intent);
        }

    }

    /**
     * Removes the same stored data as logout except the user photo database, and touches no
     * in-memory fields; setContext must be called before run, and the context is dropped
     * afterwards so the runnable keeps no reference to it.
     */
    private static class DeleteDatabaseRunnable implements Runnable {
        Context context;

        public void setContext(Context c) {
            context = c;
        }

        @Override
        public void run() {
            PassCacheDatabaseManager.getInstance(context).deleteDb();
            NotificationsDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).deleteDb();
            TilesDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).deleteDb();
            UserInfoDatabaseManager.getInstance(context).deleteDb();
            UserAccountDatabaseManager.getInstance(context).deleteAuthToken();
            context = null;
        }
    }

    /**
     * On each broadcast it receives, starts a batch upload of pass uses; it checks only that the
     * instance exists, not the initialized flag.
     */
    public static class ConnectionChangeReceiver extends BroadcastReceiver {
        private String TAG = "ConnectionChangeReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive");
            if (_mTallatoSdk != null) {
                new SendBatchPassUsesRequest(context).execute();
            }
        }
    }

    /**
     * Result codes returned across the SDK; SUCCESS is -1 so it can never collide with an error
     * code.
     */
    public static class ResponseCode {
        public static final int NO_PASS_SPECIFIED = 104;
        public static final int SDK_NOT_INITIALIZED = 100;
        public static final int USER_CANCELLED = 105;
        public static final int PASS_NOT_FOUND = 112;
        public static final int NO_EVENT_SPECIFIED = 119;
        public static final int SUCCESS = -1;
        public static final int NETWORK_NOT_AVAILABLE = 107;
        public static final int EVENT_EXPIRED = 111;
        public static final int PASS_UNAVAILABLE = 115;
        public static final int API_ERROR = 101;
        public static final int ACCOUNT_COLLISION = 8000;
        public static final int INVALID_API_RESPONSE = 117;
        public static final int NOT_AUTHENTICATED = 106;
        public static final int SDK_FEATURE_NOT_AVAILABLE = 118;
        public static final int UNABLE_TO_DISPLAY = 103;
        public static final int CARD_CVV_REQUIRED = 24001;
        public static final int PHOTO_STATUS_ERROR = 127;
        public static final int PARAMETERS_INVALID = 110;
        public static final int PASS_STATUS_SPOILED = 50047;
        public static final int UNEXPECTED_ERROR = 102;
        public static final int DEVICE_LOST_OR_STOLEN = 50011;
        public static final int CONNECTION_NOT_AVAILABLE = 109;
        public static final int PHOTO_STATUS_REJECTED = 50130;
        public static final int PASS_EXPIRED = 113;
        public static final int V3_DISPLAY_DURATION_EXPIRED = 120;
        public static final int SDK_VERSION_OUT_OF_DATE = 10000;
        public static final int SESSION_HAS_EXPIRED = 50020;
        public static final int TIME_INCONSISTENCY_DETECTED = 122;
        public static final int PASS_REQUIRED_ENABLER_MISSING = 121;
        public static final int PASS_ACTIVATION_RESTRICTION = 123;
        public static final int API_SYNC_REQUIRED = 124;
        public static final int LOW_CONNECTIVITY = 125;
        public static final int PASS_ACTIVATION_RESTRICTION_API = 50203;
        public static final int PASS_EVENTS_DO_NOT_MATCH = 126;
        public static final int ORDER_NOT_VALID = 108;
        public static final int PASS_USES_GONE = 114;
        public static final int CLIENT_NOT_FOUND = 50160;
        public static final int PASS_NOT_STACKABLE = 116;

        /**
         * Unknown codes give an empty string rather than null. PASS_ACTIVATION_RESTRICTION and
         * PASS_ACTIVATION_RESTRICTION_API produce the same text, so the message alone cannot tell
         * them apart.
         */
        public static String getResultMessage(int result_code) {
            String message;
            // Errors start at 100
            switch (result_code) {
                case SUCCESS:
                    message = "Success!";
                    break;
                case SDK_NOT_INITIALIZED:
                    message = "The SDK has not yet been initialized. Please initialize before continuing.";
                    break;
                case API_ERROR:
                    message = "The API encountered an error while processing your request.";
                    break;
                case UNEXPECTED_ERROR:
                    message = "An unexpected error has occurred.";
                    break;
                case UNABLE_TO_DISPLAY:
                    message = "We were unable to display your pass. Please contact technical support.";
                    break;
                case NO_PASS_SPECIFIED:
                    message = "No pass was specified. Please select a pass and try again.";
                    break;
                case NO_EVENT_SPECIFIED:
                    message = "No event was specified. Please select an event and try again.";
                    break;
                case USER_CANCELLED:
                    message = "The user cancelled the request.";
                    break;
                case NOT_AUTHENTICATED:
                    message = "The current session is invalid. Please log in to continue.";
                    break;
                case NETWORK_NOT_AVAILABLE:
                    message = "A network connection is required for this task. Please check your connectivity and try again.";
                    break;
                case ORDER_NOT_VALID:
                    message = "The submitted order is not valid for processing.";
                    break;
                case CONNECTION_NOT_AVAILABLE:
                    message = "The connection you tried to make could not be made. Please try again later."
                            + " If this problem persists, please ensure you are using the most recent version of the SDK.";
                    break;
                case PARAMETERS_INVALID:
                    message = "Parameters are invalid.";
                    break;
                case EVENT_EXPIRED:
                    message = "Selected event has expired.";
                    break;
                case PASS_NOT_FOUND:
                    message = "The selected pass(es) could not be found.";
                    break;
                case PASS_EXPIRED:
                    message = "A pass was expired.";
                    break;
                case PASS_USES_GONE:
                    message = "There were not any remaining uses available for a pass.";
                    break;
                case PASS_UNAVAILABLE:
                    message = "An attempt was made to activate a pass that is stored on another device.";
                    break;
                case ACCOUNT_COLLISION:
                    message = "There was an account collision.";
                    break;
                case INVALID_API_RESPONSE:
                    message = "The API returned an invalid response. Please contact technical support.";
                    break;
                case PASS_NOT_STACKABLE:
                    message = "This pass can not be stacked with the selected PassStack.";
                    break;
                case SDK_FEATURE_NOT_AVAILABLE:
                    message = "The requested feature of the SDK is still under development, and is not yet publicly available.";
                    break;
                case V3_DISPLAY_DURATION_EXPIRED:
                    message = "V3 display duration expired.";
                    break;
                case SDK_VERSION_OUT_OF_DATE:
                    message = "SDK version is out of date";
                    break;
                case PASS_REQUIRED_ENABLER_MISSING:
                    message = "Pass group was missing a required enabler type.";
                    break;
                case TIME_INCONSISTENCY_DETECTED:
                    message = "Your device's clock is off.  Please set the time on your device to the current time and log back in.";
                    break;
                case PASS_ACTIVATION_RESTRICTION:
                    message = "Due to time-based restrictions on this Pass, it cannot be activated at this time.";
                    break;
                case DEVICE_LOST_OR_STOLEN:
                    message = "Device was marked as lost or stolen.";
                    break;
                case SESSION_HAS_EXPIRED:
                    message = "Your session has expired. Please log back in.";
                    break;
                case PHOTO_STATUS_ERROR:
                    message = "The photo associated with the user account does not have an allowed status for the product";
                    break;
                case CARD_CVV_REQUIRED:
                    message = "Card requires CVV entry at each time of purchase.";
                    break;
                case CLIENT_NOT_FOUND:
                    message = "Client no found";
                    break;
                case API_SYNC_REQUIRED:
                    message = "Online sync is required to make passes usable offline again";
                    break;
                case LOW_CONNECTIVITY:
                    message = "Connection was not strong enough for request.";
                    break;
                case PASS_ACTIVATION_RESTRICTION_API:
                    message = "Due to time-based restrictions on this Pass, it cannot be activated at this time.";
                    break;
                case PASS_EVENTS_DO_NOT_MATCH:
                    message = "These passes are for different events and can not be used concurrently.";
                    break;
                default:
                    message = "";
                    break;
            }
            return message;
        }
    }
}
