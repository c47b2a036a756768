package de.talnolor.data.favorites;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.ConnectionFormatter;
import de.talnolor.data.request2.JourneyRequest;

public class TakeMeThereHelper {
    
    private TakeMeThereItem item;
    /**
     * Package-private so TakeMeThereCallback can store the result and clear the loading flag.
     */
    Connection connection;
    boolean loading;
    
    public TakeMeThereHelper(TakeMeThereItem item) {
        this.item = item;
    }

    /**
     * Starts an asynchronous connection request from the given position to this item's location.
     * The specified listener is called when loading starts and when it finishes.
     * Nothing happens if there is no item or a request is already running.
     * 
     * @param context the context used to create the request
     * @param listener called back when this helper begins/finishes loading its connection
     * @param position from which location to take me there
     */
    public void load(Context context, TakeMeThereListener listener, Location2 position) {
        
        // Without an item there is no destination to request.
        if(item == null) {
            return;
        }
        // Only one request runs at a time. The flag is cleared by TakeMeThereCallback once the
        // request ends.
        if(loading) {
            return;
        }
        
        // inform observer that load process started
        loading = true;
        if(listener != null) {
            listener.onLoadStarted(this);
        }
        
        // request a connection to the item's location
        JourneyRequest request = new JourneyRequest(position, item.getLocation(), null);
        request.setEndDelay(0);
        request.setStartDelay(1);
        request.setBackwardFlag(false);
        request.setForwardFlag(false);
        CancelableRequest cr = ConnectionFormatter.createSearchSource(context, request);
        if(cr != null) {
            // The callback stores the first connection of the result, or null, and then calls
            // onLoadFinished.
            cr.addListener(new TakeMeThereCallback(this, listener));
            cr.search();
        } else {
            // no request could be created; still notify the listener
            loading = false;
            if(listener != null) {
                listener.onLoadFinished(this);
            }
        }
    }

    /**
     * @return true if this helper has an associated connection
     */
    public boolean hasConnection() {
        return connection != null;
    }
    
    /**
     * @return the associated connection
     */
    public Connection getConnection() {
        return connection;
    }
    
    /**
     * Gets the managed item.
     */
    public TakeMeThereItem getItem() {
        return item;
    }

}
