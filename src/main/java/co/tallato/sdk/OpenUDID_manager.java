package co.tallato.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Keeps an open device identifier (OpenUDID). sync() loads it from the preferences, or makes it
 * once from the Android ID (a random value when that is missing or known to be shared) and stores
 * it, so it stays the same across launches.
 */
public class OpenUDID_manager {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static String sOpenUDID = null;
    private static boolean sInitialized = false;

    public static synchronized void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String udid = prefs.getString(PREF_KEY, null);
        if (udid == null) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (udid == null || udid.equals("9774d56d682e549c") || udid.length() < 15) {
                udid = new BigInteger(64, new SecureRandom()).toString(16);
            }
            prefs.edit().putString(PREF_KEY, udid).commit();
        }
        sOpenUDID = udid;
        sInitialized = true;
    }

    /**
     * Null until sync() has run.
     */
    public static String getOpenUDID() {
        return sOpenUDID;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
