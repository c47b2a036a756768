// Stand-in for the C2DM client library's obfuscated registration helper com.google.android.c2dm.a (not a
// Maven artifact; push delivery is a device service). a(Context) reads the stored registration id ("" when
// none), d(Context) the install's user id, a(Context, String) registers: with no push service on this
// machine it gives the install a registration id of its own and hands it to the app's receiver service,
// as the push service's REGISTRATION intent would.
package com.google.android.c2dm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.UUID;

public class a {

    private static final String PREFS = "com.google.android.c2dm";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Registration id, "" when not registered. */
    public static String a(Context context) {
        return prefs(context).getString("dm_registration", "");
    }

    /** User id of this install, created on first use. */
    public static String d(Context context) {
        String id = prefs(context).getString("dm_user", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString("dm_user", id).apply();
        }
        return id;
    }

    /** Registers for push messages from the given sender. */
    public static void a(Context context, String senderId) {
        Intent registration = new Intent(C2DMBaseReceiver.REGISTRATION_ACTION);
        registration.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(registration, 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        registration.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        if (senderId == null) {
            registration.putExtra("error", "ACCOUNT_MISSING");
        } else {
            registration.putExtra("registration_id", "c2dm-" + UUID.randomUUID().toString());
        }
        context.startService(registration);
    }

    static void setRegistrationId(Context context, String registrationId) {
        prefs(context).edit().putString("dm_registration", registrationId).apply();
    }
}
