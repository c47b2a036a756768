package de.talnolor.utils.device;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;

import de.talnolor.cache.RecordStoreMap;

import java.util.UUID;

/**
 * Keeps track of the device key setup state and provides the persistent device id.
 */
public class DeviceIdentity {

    private final Context context;

    @NonNull
    public static DeviceIdentity create(@NonNull Context context) {
        return new DeviceIdentity(context);
    }

    protected DeviceIdentity(@NonNull final Context context) {
        this.context = context;
    }

    public boolean needsKeySetup() {
        return false;
    }

    // Saves the key setup as being completed.
    public void markKeySetupComplete(@NonNull String deviceKey) {
        setKeySetupComplete(true);
    }

    protected final void setKeySetupComplete(boolean complete) {
        RecordStoreMap userPrefs = RecordStoreMap.open(context, "userdatahelper");
        userPrefs.putString("keysetupcomplete", complete ? "1" : "0");
    }

    // Returns whether the device key setup has been completed.
    public final boolean isKeySetupComplete() {
        RecordStoreMap userPrefs = RecordStoreMap.open(context, "userdatahelper");
        return userPrefs.containsKey("keysetupcomplete") && userPrefs.getString("keysetupcomplete").equals("1");
    }

    /**
     * Resets all relevant identity data.
     */
    public void reset() {
    }

    // Returns the mobile device id. This may be stored from a previous use of the app or created as new device-id.
    @NonNull
    public static String getDeviceId(@NonNull Context context, boolean useAndroidId) {
        String devId;
        RecordStoreMap store = RecordStoreMap.open(context, "userdatahelper");
        if (store.containsKey("deviceID")) {
            devId = store.getString("deviceID");
        } else {
            /*
             * If we want to use the Android-ID we check if we got one. Android sometimes
             * delivers a very useless Android-ID like '9774d56d682e549c' so if we get this
             * one we prefer to use a new randomly generated UUID.
             */
            if (useAndroidId) {
                devId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else {
                devId = null;
            }
            if ("9774d56d682e549c".equals(devId)) {
                devId = null;
            }
            if (devId == null) {
                devId = UUID.randomUUID().toString();
            }
            // extracting all alphanumeric chars of a string.
            int IDCHARS = 12;
            StringBuilder sb = new StringBuilder(IDCHARS);
            int pos = 0;
            for (int i = 0; i < IDCHARS; ++i) {
                char ch;
                do {
                    if (pos < devId.length()) {
                        ch = devId.charAt(pos++);
                    } else {
                        ch = '0';
                    }
                } while (!Character.isLetterOrDigit(ch));
                sb.append(ch);
            }
            devId = sb.toString();
            store.putString("deviceID", devId);
        }
        return devId;
    }

}
