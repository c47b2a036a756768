// Stand-in for Crashlytics' com.crashlytics.android.answers.CustomEvent (Fabric, not served).
package com.crashlytics.android.answers;

public class CustomEvent {

    public CustomEvent(String eventName) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
