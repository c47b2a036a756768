// Stand-in for the C2DM client library's com.google.android.c2dm.C2DMBaseReceiver (not a Maven artifact;
// push delivery is a device service): an IntentService that hands the intents of the push service to
// the app's hooks - a message to onMessage, a registration to onRegistered, an error to onError, an
// unregistration to onUnregistered.
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBaseReceiver extends IntentService {

    public static final String REGISTRATION_ACTION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String MESSAGE_ACTION = "com.google.android.c2dm.intent.RECEIVE";

    public C2DMBaseReceiver() {
        super("C2DMBaseReceiver");
    }

    /** A push message arrived; its payload is in the intent's extras. */
    protected abstract void onMessage(Context context, Intent intent);

    /** Registration failed with the given error id. */
    protected abstract void onError(Context context, String errorId);

    /** The device was registered under the given registration id. */
    protected void onRegistered(Context context, String registrationId) {
    }

    /** The device was unregistered. */
    protected void onUnregistered(Context context) {
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (REGISTRATION_ACTION.equals(intent.getAction())) {
            String registrationId = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            if (error != null) {
                onError(context, error);
            } else if (intent.getStringExtra("unregistered") != null) {
                a.setRegistrationId(context, "");
                onUnregistered(context);
            } else if (registrationId != null) {
                a.setRegistrationId(context, registrationId);
                onRegistered(context, registrationId);
            }
        } else if (MESSAGE_ACTION.equals(intent.getAction())) {
            onMessage(context, intent);
        }
    }
}
