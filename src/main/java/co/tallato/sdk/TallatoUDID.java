package co.tallato.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds one device identifier for an anonymous user. It is created once per process through
 * getInstance, and the value is kept in private preferences so it stays the same across launches.
 */
@SuppressWarnings("JavadocReference")
/**
 * Show a unique ID for an anonymous user.
 */
class TallatoUDID {

    private static final String PREFS_NAME = "TallatoUDID";
    private static final String UDID_PREF_KEY = "udid";
    private static final String DEFAULT_UDID_SOURCE_KEY = "default_udid_source";

    private static TallatoUDID mTallatoUdid;

    private String mUdid;
    private boolean mDefaultUDIDSource;

    /**
     * Creates a singleton instance of TallatoUDID and returns it.
     * @param context the context will be either the ApplicationContext or an Activity context
     * @return the singleton instance of this class
     */
    protected static TallatoUDID getInstance(Context context) {

        // Lazily creates the single instance. The constructor is private, so this is the only way
        // an instance is ever made.
        if(mTallatoUdid == null) {
            mTallatoUdid = new TallatoUDID(context);
        }

        return mTallatoUdid;
    }

    /**
     * Private constructor to force users to go through getInstance() method
     * @param context the context will be either the ApplicationContext or an Activity context
     */
    private TallatoUDID(Context context) {
        // Retrieve this information from SharedPreferences
        SharedPreferences sharedPrefs;
        sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A stored ID always wins. The Android ID and the random fallback are consulted only on
        // the first run, or after these preferences are cleared.
        String udid = sharedPrefs.getString(UDID_PREF_KEY, null);
        // The flag is false when it has never been set.
        mDefaultUDIDSource = sharedPrefs.getBoolean(DEFAULT_UDID_SOURCE_KEY, false);

        if(udid == null) {
            // Try and get the Android ID
            udid = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);

            // A null Android ID, one equal to this constant, or one shorter than 15 characters is
            // replaced by a random ID.
            if(udid == null || udid.equals("9774d56d682e549c") || udid.length() < 15) {
                SecureRandom random = new SecureRandom();
                // A 64-bit random value printed in hex drops leading zeros, so the result is 1 to
                // 16 lowercase digits; for example, 255 gives "ff".
                udid = new BigInteger(64, random).toString(16);
            }

            // Save this to SharedPreferences
            SharedPreferences.Editor e = sharedPrefs.edit();
            e.putString(UDID_PREF_KEY, udid);
            // commit writes synchronously, so the ID is persisted before the constructor returns.
            e.commit();
        }

        mUdid = udid;
    }

    /**
     * Returns a unique identifier to identify the device.
     * @return the unique ID of the device
     */
    protected String getUDID() {
        // Reads through the singleton. Only getInstance creates instances, so this is the same
        // object as this.
        return mTallatoUdid.mUdid;
    }

    /**
     * Check whether or not the default UDID source is used.
     * @return is this a default udid?
     */
    protected boolean isDefaultUDIDSource() {
        return mTallatoUdid.mDefaultUDIDSource;
    }

    /**
     * Stores whether this UDID source is the default one.
     * @param context the context will be either the ApplicationContext or an Activity context
     * @param val set if using the default udid as the main resource for access
     */
    protected void setDefaultUDIDSource(Context context, boolean val) {
        SharedPreferences sharedPrefs;
        sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPrefs.edit();
        e.putBoolean(DEFAULT_UDID_SOURCE_KEY, val);
        e.commit();
        mDefaultUDIDSource = val;
    }
}
