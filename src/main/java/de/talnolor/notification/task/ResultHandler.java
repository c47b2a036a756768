/*
 * Turns search source events into calls on the owning AlertLoader's callback, and skips them when
 * that callback is null. A connection update is passed on as a result. A search list is scanned
 * for the first connection whose stored alert id equals targetTag. No match, a null list, a
 * service result or a network error all end in onFailure.
 */
package de.talnolor.notification.task;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.NoOpListener;
import de.talnolor.data.request2.SearchMode;
import de.talnolor.notification.storage.PushStore;

class ResultHandler extends NoOpListener {

    final AlertLoader owner;
    String targetTag;

    ResultHandler(AlertLoader owner) {
        this.owner = owner;
        this.targetTag = "";
    }

    ResultHandler(AlertLoader owner, String targetTag) {
        this.owner = owner;
        this.targetTag = targetTag;
    }

    @Override
    public void onConnectionUpdate(Connection conn, ConnectionList alternatives) {
        if (owner.callback != null)
            owner.callback.onResult(conn, alternatives);
    }

    @Override
    public void onActionWithList(SearchMode mode, ConnectionList result) {
        // Lists from other modes are ignored, so neither callback fires.
        if (mode == SearchMode.SEARCH) {
            if (result != null) {
                for (int i = 0; i < result.getConnectionCount(); i++) {
                    Connection conn = result.getConnection(i);
                    String alertid = PushStore.findIdByChecksum(owner.context, conn);
                    // The tag is the receiver here, so a null alert id simply fails to match.
                    if (targetTag.equals(alertid)) {
                        if (owner.callback != null)
                            owner.callback.onResult(conn, result);
                        // Returning here keeps the onFailure call below from also firing.
                        return;
                    }
                }
            }
            notifyFailure();
        }
    }

    @Override
    public void onResult(ServiceResult result) {
        notifyFailure();
    }

    @Override
    public void onError(NetworkException e) {
        notifyFailure();
    }

    private void notifyFailure() {
        if (owner.callback != null)
            owner.callback.onFailure();
    }

}
