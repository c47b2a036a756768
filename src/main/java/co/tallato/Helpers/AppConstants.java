/*
 * Holds shared key strings and transit web links, and wraps one app-private SharedPreferences file
 * with static getters and setters for the user name and email, PIN, install id, PayPal nonce,
 * favorites, currency and photo-dialog values. Each setter opens a fresh editor, writes or removes
 * one key and commits synchronously. Each getter reads that same key with a fixed default, so a
 * read before any write returns the default. All preference access goes through App.getContext(),
 * so the application context must exist before any of these methods runs.
 */
package co.tallato.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import co.tallato.App;

public class AppConstants {

    public static final String CLIENT_ID = "client_id";

    //Links
    public static final String NEXT_BUS_LINK = getHttp() + "www.transit.example/info/default.aspx?src=bmk";
    public static final String TRIP_PLANNER_LINK = getHttp() + "www.transit.example/planner/m.default.aspx?src=bmk";
    public static final String SCHEDULES_LINK = getHttp() + "www.transit.example/m.scheduleselect.aspx?src=bmk"; //Schedules Link
    public static final String SCHEDULES_LINK_ATTACH = getHttp() + "www.transit.example/schedmap/main.aspx?src=bmk"; //Schedules Link
    public static final String MAPS_LINK = getHttp() + "www.transit.example/m.mapselect.aspx?src=bmk"; //Maps Link

    //NEW PASSES KEYS
    public static final String KEY_SHOW_ACTIVATION_RESTRICTION = "KEY_SHOW_ACTIVATION_RESTRICTION";
    public static final String KEY_SHOW_USE_BY = "KEY_SHOW_USE_BY";
    public static final String KEY_SHOW_USES_LEFT = "KEY_SHOW_USES_LEFT";

    public static final String KEY_EVENT_NAME = "PASSES";
    public static final String KEY_GROUP_PASSES = "GROUP_PASSES";

    public static final String EVENT_NAME_SHARED_PREF = "eventNameSharedPref";
    public static final String PASS_NOTIFICATION = "notifications";

    //ATTRIBUTE KEYS
    public final static String attrkey_AGENCY_ID = "agency_id";
    public final static String attrkey_DESTINATION_ID = "destination_id";
    public final static String attrkey_DESTINATION_CODE = "destination_code";
    public final static String attrkey_DESTINATION_NAME = "destination_name";
    public final static String attrkey_ORIGIN_ID = "origin_id";
    public final static String attrkey_ORIGIN_CODE = "origin_code";
    public final static String attrkey_ORIGIN_NAME = "origin_name";
    public final static String attrkey_FARE_CLASS = "fare_class";

    /**
     * Name of the single preference file that every getter and setter below reads or writes.
     */
    private static final String SHAREDPREFS_LABEL = "drawerapp_sharedprefs";
    public final static String RECEIPT = "receipt";
    public final static String LOGIN = "login";
    public final static String REGISTER = "register";
    public final static String FORGOT = "forgot";
    public final static String FIRST_RUN = "first_run";
    public final static String CANADIAN_DOLLARS = "Canadian Dollars";
    public final static String CAD = "CAD";
    private static final String APP_INSTALLATION = "app_install";
    private static final String PIN = "pin_code";
    private static final String CURRENT_USER_USERNAME = "username";
    private static final String CURRENT_USER_EMAIL = "user_email";
    private static final String PAYPAL_NONCE = "payPalNonce";
    private static final String PAYPAL_TOKEN = "payPalToken";
    private static final String UPLOAD_PHOTO_DIALOG_COUNT = "uploadphotodialogcount";
    private static final String UPLOAD_PHOTO_DIALOG_FIRST_LAUNCH = "photouploaddialogfirstlaunch";
    private static final String FAVORITE_TRIP = "favoriteTrip";
    private static final String key_prefs_FAVORITE_TRIP = "favoriteTrip";
    private static final String key_prefs_FAVORITE_SCHEDULE = "favoriteSchedule";
    private static final String key_prefs_FAVORITE_TRIP_PLANNER_URL_EXTENTION = "favoriteTripLink";
    private static final String key_prefs_FAVORITE_SCHEDULE_URL_EXTENTION = "favoriteScheduleLink";
    private static final String key_prefs_SAVED_TO_CLOUD = "is_saved_cloud";
    private static final String CURRENCY = "currency";
    private static final String CURRENCY_SYMBOL = "currency_symbol";
    private static String currency;

    /**
     * Looks the file up again on each call instead of caching it, and depends on App.getContext()
     * returning a live context.
     */
    private static SharedPreferences getSharedPrefs() {
        return App.getContext().getSharedPreferences(SHAREDPREFS_LABEL, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new editor on each call, so a put or remove made through it changes nothing until
     * that same editor's commit() runs.
     */
    private static SharedPreferences.Editor getSharedPrefsEditor() {
        return getSharedPrefs().edit();
    }

    //Preferences Stored Local
    public static boolean setIsPreferenceSavedToCloud(boolean isSaved) {
        // commit() writes to disk synchronously, and its success flag is returned here; the other
        // setters drop that flag.
        return getSharedPrefsEditor().putBoolean(key_prefs_SAVED_TO_CLOUD, isSaved).commit();
    }

    public static boolean getIsPreferenceSavedToCloud() {
        // Defaults to false until a save has been recorded.
        return getSharedPrefs().getBoolean(key_prefs_SAVED_TO_CLOUD, false);
    }

    public static void setCurrentUserName(String currentUserName) {
        getSharedPrefsEditor().putString(CURRENT_USER_USERNAME, currentUserName).commit();
    }

    public static void setCurrentUserEmail(String currentUserName) {
        getSharedPrefsEditor().putString(CURRENT_USER_EMAIL, currentUserName).commit();
    }

    public static String getCurrentUserName() {
        // Returns an empty string, not null, when no name is stored.
        return getSharedPrefs().getString(CURRENT_USER_USERNAME, "");
    }

    public static String getCurrentUserEmail() {
        return getSharedPrefs().getString(CURRENT_USER_EMAIL, "");
    }

    public static void setPinCode(int pinCode) {
        // Because commit() blocks until the write finishes, a getPinCode() made right after this
        // sees the new value.
        getSharedPrefsEditor().putInt(PIN, pinCode).commit();
    }

    public static int getPinCode() {
        return getSharedPrefs().getInt(PIN, 0);
    }

    public static boolean isPinSet() {
        // 0 is the not-set marker, so this returns false before any setPinCode call and also after
        // setPinCode(0).
        return getPinCode() != 0;
    }

    public static void setIsFirstRun(boolean isFirst) {
        getSharedPrefsEditor().putBoolean(FIRST_RUN, isFirst).commit();
    }

    public static boolean getIsFirstRun() {
        // Defaults to true, so a fresh install reports a first run until setIsFirstRun(false) is
        // stored.
        return getSharedPrefs().getBoolean(FIRST_RUN, true);
    }

    public static void setAppInstallationUUID(String uuid) {
        getSharedPrefsEditor().putString(APP_INSTALLATION, uuid).commit();
    }

    public static String getAppInstallationUUID() {
        // Returns empty when no id has been stored; this class never generates one itself.
        return getSharedPrefs().getString(APP_INSTALLATION, "");
    }

    public static void setPayPalNonce(String payPalNonce) {
        getSharedPrefsEditor().putString(PAYPAL_NONCE, payPalNonce).commit();
    }

    public static String getPayPalNonce() {
        // Returns empty when no nonce has been stored.
        return getSharedPrefs().getString(PAYPAL_NONCE, "");
    }

    //HTTPS
    public static String getHttp() {
        return "https://";
    }


    //Favorites
    public static String getFavoriteTripLink() {
        return getSharedPrefs().getString(key_prefs_FAVORITE_TRIP_PLANNER_URL_EXTENTION, "");
    }

    public static void setFavoriteTripLink(String link) {
        getSharedPrefsEditor().putString(key_prefs_FAVORITE_TRIP_PLANNER_URL_EXTENTION, link).commit();
    }

    public static void removeFavoriteTripLink() {
        // remove() deletes the key, so a later getFavoriteTripLink() returns the empty default
        // again.
        getSharedPrefsEditor().remove(key_prefs_FAVORITE_TRIP_PLANNER_URL_EXTENTION).commit();
    }

    public static String getFavoriteTrip() {
        // FAVORITE_TRIP holds the same string as key_prefs_FAVORITE_TRIP, so both names address
        // one stored value.
        return getSharedPrefs().getString(FAVORITE_TRIP, "");
    }

    public static void setFavoriteTrip(String trip) {
        getSharedPrefsEditor().putString(FAVORITE_TRIP, trip).commit();
    }

    public static void removeFavoriteTrip() {
        getSharedPrefsEditor().remove(FAVORITE_TRIP).commit();
    }

    public static String getFavoriteScheduleLink() {
        return getSharedPrefs().getString(key_prefs_FAVORITE_SCHEDULE_URL_EXTENTION, "");
    }

    public static void setFavoriteScheduleLink(String link) {
        getSharedPrefsEditor().putString(key_prefs_FAVORITE_SCHEDULE_URL_EXTENTION, link).commit();
    }

    public static void removeFavoriteScheduleLink() {
        getSharedPrefsEditor().remove(key_prefs_FAVORITE_SCHEDULE_URL_EXTENTION).commit();
    }

    public static String getFavoriteSchedule() {
        // Favorite schedule and its link are stored under separate keys, so setting or removing
        // one leaves the other untouched.
        return getSharedPrefs().getString(key_prefs_FAVORITE_SCHEDULE, "");
    }

    public static void setFavoriteSchedule(String schedule) {
        getSharedPrefsEditor().putString(key_prefs_FAVORITE_SCHEDULE, schedule).commit();
    }

    public static void removeFavoriteSchedule() {
        getSharedPrefsEditor().remove(key_prefs_FAVORITE_SCHEDULE).commit();
    }

    public static String getCurrency() {
        // Returns empty until setCurrency stores a value; the CAD constants above are not used as
        // a fallback here.
        return getSharedPrefs().getString(CURRENCY, "");
    }

    public static void setCurrency(String currency) {
        getSharedPrefsEditor().putString(CURRENCY, currency).commit();
    }

    public static String getCurrencySymbol() {
        return getSharedPrefs().getString(CURRENCY_SYMBOL, "");
    }

    public static void setCurrencySymbol(String currency) {
        getSharedPrefsEditor().putString(CURRENCY_SYMBOL, currency).commit();
    }

    public static void setUploadPhotoDialogCount(long timesLaunched) {
        // Stores the count as a long and overwrites any earlier value; the caller is the one that
        // increments it.
        getSharedPrefsEditor().putLong(UPLOAD_PHOTO_DIALOG_COUNT, timesLaunched).commit();
    }

    public static long getUploadPhotoDialogCount() {
        // Returns 0 until a count has been stored.
        return getSharedPrefs().getLong(UPLOAD_PHOTO_DIALOG_COUNT, 0);
    }

    public static void setFirstPhotoUploadDialog(long timesLaunched) {
        // Written under a separate key from the dialog count, so the two values never overwrite
        // each other.
        getSharedPrefsEditor().putLong(UPLOAD_PHOTO_DIALOG_FIRST_LAUNCH, timesLaunched).commit();
    }

    public static long getFirstPhotoUploadDialog() {
        // Returns 0 when nothing has been stored.
        return getSharedPrefs().getLong(UPLOAD_PHOTO_DIALOG_FIRST_LAUNCH, 0);
    }
}
