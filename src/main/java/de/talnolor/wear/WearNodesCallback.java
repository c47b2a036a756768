/*
 * Sets the shared WearUtils.wearAvailable flag from a capability lookup: true only when at least
 * one node comes back, false on null, empty, error or unavailability. The optional listener's
 * onComplete is called after each of these outcomes.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.Node;

import java.util.Set;

final class WearNodesCallback implements NodesCallback {

    final WearSyncListener listener;

    WearNodesCallback(WearSyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNodes(Set<Node> nodes) {
        WearUtils.wearAvailable = nodes != null && !nodes.isEmpty();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onError(String message) {
        WearUtils.wearAvailable = false;
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onUnavailable() {
        WearUtils.wearAvailable = false;
        if (listener != null) {
            listener.onComplete();
        }
    }

}
