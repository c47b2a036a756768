/*
 * Header row for the webview section, built as a MapInfo so the adapter binds it like a group
 * header.
 */
package de.talnolor.maps.network;

import android.content.Context;

import de.talnolor.maps.overlay2.MapInfo;

class WebviewGroupItem extends MapInfo {
    final NetworkListAdapter owner;
    private int titleRes;

    public WebviewGroupItem(NetworkListAdapter owner, Context context, int titleRes) {
        super(context, null);
        this.owner = owner;
        this.titleRes = titleRes;
    }

    @Override
    public String getDescription() {
        // Looks up the title through the adapter's context on every call.
        return owner.context.getString(titleRes);
    }
}
