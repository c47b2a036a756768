// Stand-in for simple-fb's com.sromku.simple.fb.SimpleFacebook (com.sromku:simple-fb is not served).
// Facebook sign-in is a sign-in service that can't be reached here: login reports that it is not
// available, so the caller's own failure path runs.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;

public class SimpleFacebook {

    public static final String NOT_AVAILABLE = "Facebook sign-in is not available";

    private static SimpleFacebookConfiguration configuration;
    private static SimpleFacebook instance;

    public static SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
        configuration = simpleFacebookConfiguration;
    }

    public void login(OnLoginListener listener) {
        if (listener != null) {
            listener.onFail(NOT_AVAILABLE);
        }
    }

    public void logout(OnLogoutListener listener) {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
