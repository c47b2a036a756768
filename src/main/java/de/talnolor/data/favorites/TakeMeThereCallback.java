/*
 * Receives the outcome of the journey search that TakeMeThereHelper.load starts, and writes it
 * back into that helper. A connection list stores its first connection, while a plain result or an
 * error clears it. Each path then calls onLoadFinished and only afterwards clears the loading
 * flag.
 */
package de.talnolor.data.favorites;

import de.talnolor.app.NetworkException;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.NoOpListener;
import de.talnolor.data.request2.SearchMode;

class TakeMeThereCallback extends NoOpListener {
    
    final TakeMeThereHelper helper;
    private TakeMeThereListener listener;

    TakeMeThereCallback(TakeMeThereHelper helper, TakeMeThereListener listener) {
        this.helper = helper;
        this.listener = listener;
    }
    
    @Override
    public void onActionWithList(SearchMode state, ConnectionList result) {
        applyResult(result);
    }
    
    @Override
    public void onResult(ServiceResult result) {
        helper.connection = null;
        if(listener != null) {
            listener.onLoadFinished(helper);
        }
        // The flag is cleared only after the listener returns, so a load call made inside
        // onLoadFinished still sees loading set and returns early.
        helper.loading = false;
    }
    
    @Override
    public void onError(NetworkException error) {
        helper.connection = null;
        if(listener != null) {
            listener.onLoadFinished(helper);
        }
        helper.loading = false;
    }
    
    
    /**
     * Takes the first connection of the result, if any, and finishes loading.
     */
    private void applyResult(ConnectionList result) {
        // A null list and an empty list both leave connection null, so hasConnection then reports
        // false.
        if(result != null && result.getConnectionCount() >= 1) {
            helper.connection = result.getConnection(0);
        } else {
            helper.connection = null;
        }
        if(listener != null) {
            listener.onLoadFinished(helper);
        }
        helper.loading = false;
    }
    
}
