// Stand-in for Crashlytics' com.crashlytics.android.answers.ContentViewEvent (Fabric, not served).
package com.crashlytics.android.answers;

/**
 * Drops every attribute, unlike Answers, which records them.
 */
public class ContentViewEvent {

    public ContentViewEvent putContentName(String name) {
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        return this;
    }
}
