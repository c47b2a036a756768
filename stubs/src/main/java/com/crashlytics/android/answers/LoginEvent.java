// Stand-in for Crashlytics' com.crashlytics.android.answers.LoginEvent (Fabric, not served).
package com.crashlytics.android.answers;

public class LoginEvent {

    public LoginEvent putMethod(String method) {
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        return this;
    }
}
