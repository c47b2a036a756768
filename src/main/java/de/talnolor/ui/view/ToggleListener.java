/*
 * Request listener that handles list results by running ConnectionUpdateRunnable on the main
 * thread. The toggle view is therefore updated on the UI thread, whatever thread delivers the
 * result.
 */
package de.talnolor.ui.view;

import de.talnolor.data.ConnectionList;
import de.talnolor.data.request2.NoOpListener;
import de.talnolor.data.request2.SearchMode;
import de.talnolor.utils.AppUtils;

class ToggleListener extends NoOpListener {
    final ConnectionGroupToggleView toggleView;

    ToggleListener(ConnectionGroupToggleView toggleView) {
        this.toggleView = toggleView;
    }

    @Override
    public void onActionWithList(final SearchMode mode, final ConnectionList result) {
        AppUtils.runOnMainThread(new ConnectionUpdateRunnable(this, result));
    }
}
