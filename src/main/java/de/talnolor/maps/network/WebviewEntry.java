/*
 * Holds one configured webview row: resource IDs for its title and validation text, and a target
 * URL. Texts are looked up through the context on each request.
 */
package de.talnolor.maps.network;

import android.content.Context;

public class WebviewEntry {
    final NetworkListAdapter owner;
    private Context context;
    private int titleRes;
    private int validationRes;
    private String url;

    WebviewEntry(NetworkListAdapter owner, Context context, int titleRes, int validationRes, String url) {
        this.owner = owner;
        this.context = context;
        this.titleRes = titleRes;
        this.validationRes = validationRes;
        this.url = url;
    }

    /**
     * Resolves the string on every call instead of caching it.
     */
    public String getTitle() {
        return context.getString(titleRes);
    }

    String getValidationText() {
        return context.getString(validationRes);
    }

}
