/*
 * Applies a scrolled connection list through postToUi. It replaces and redraws the adapter data,
 * announces the load for accessibility on API 16 and later, and calls onDataLoaded. Unlike
 * showConnections in SearchResultListener, it leaves the header and footer adapters unchanged.
 */
package de.talnolor.ui.planner.actions;

import android.os.Build;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionList;
import de.talnolor.utils.AppUtils;

class ShowConnectionRunnable implements Runnable {

    final SearchResultListener owner;
    final ConnectionList connection;

    ShowConnectionRunnable(SearchResultListener listener, final ConnectionList connections) {
        this.owner = listener;
        this.connection = connections;
    }

    @Override
    public void run() {
        owner.owner.adapter.setData(connection);
        owner.owner.adapter.notifyChanged();
        if (owner.owner.connectionList != null) {
            if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
                owner.owner.connectionList
                        .announceForAccessibility(owner.owner.talnolorContext.getContext().getString(R.string.haf_descr_conn_loaded));
            }
        }
        owner.owner.onDataLoaded();
    }

}
