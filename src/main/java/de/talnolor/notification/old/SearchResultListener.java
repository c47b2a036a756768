/*
 * Listens to a connection search for PushCenterScreen and looks for the stored subscription named
 * searchName. For a search or refresh result, it checks each returned connection against
 * PushStore, which looks up the stored subscription id by checksum. The first connection whose id
 * equals searchName is posted to the UI in a DismissAndRunPlannerTask with the whole list. With no
 * match, a plain service result or a network error, the load dialog is dismissed and the owner
 * adds its reload action.
 */
package de.talnolor.notification.old;

import android.support.v7.app.AlertDialog;

import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.NoOpListener;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.SearchMode;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.Connection;
import de.talnolor.app.NetworkException;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.notification.storage.PushStore;

class SearchResultListener extends NoOpListener {

    final PushCenterScreen owner;
    final String keyName;
    final String searchName;
    final AlertDialog dialog;
    final BaseDialogFragment callback;
    final CancelableRequest request;

    SearchResultListener(PushCenterScreen owner,
                         String searchName, AlertDialog dialog,
                         BaseDialogFragment callback,
                         CancelableRequest request, String keyName) {
        this.owner = owner;
        this.searchName = searchName;
        this.dialog = dialog;
        this.callback = callback;
        this.request = request;
        this.keyName = keyName;
    }

    @Override
    public void onActionWithList(SearchMode mode,
                                         ConnectionList results) {
        // Other search modes are ignored, and the dialog is left open.
        if (mode == SearchMode.SEARCH || mode == SearchMode.REFRESH) {
            Connection con;
            String id;

            // A null list is handled like a list with no match.
            if (results != null) {
                for (int i = 0; i < results.getConnectionCount(); i++) {
                    con = results.getConnection(i);

                    // match the stored subscription id of this connection
                    id = PushStore.findIdByChecksum(
                            owner.getContext(), con);

                    if (searchName.equals(id)) {
                        owner.postToUi(new DismissAndRunPlannerTask(this, con, results));
                        // Returning here skips the dismiss and the reload below, so the dialog is
                        // not dismissed in this method.
                        return;
                    }
                }
            }

            dialog.dismiss();

            owner.addReloadAction();
        }
    }

    @Override
    public void onResult(ServiceResult result) {
        dialog.dismiss();
        owner.addReloadAction();
    }

    @Override
    public void onError(NetworkException e) {
        dialog.dismiss();
        owner.addReloadAction();
    }

}
