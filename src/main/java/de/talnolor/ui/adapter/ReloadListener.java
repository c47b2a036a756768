/*
 * Passes connection update notifications on to the owning details adapter's notifyListener and
 * ignores detail changes.
 */
package de.talnolor.ui.adapter;

import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.request.ServiceResult;

class ReloadListener implements ConnectionUpdateListener {
    final ConnectionDetailsAdapter owner;

    ReloadListener(ConnectionDetailsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void notifyUpdate() {
        this.owner.notifyListener();
    }

    @Override
    public void notifyDetailChange(ServiceResult sres) {
        // nothing to do
    }
}
