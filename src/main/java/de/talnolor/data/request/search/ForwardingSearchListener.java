/*
 * Passes item events on to every listener registered with the parent service, but only while
 * isDispatchEnabled allows it, which subclasses override.
 */
package de.talnolor.data.request.search;

import de.talnolor.data.Fare;
import de.talnolor.data.request.ListenerBroadcaster;

public class ForwardingSearchListener extends ListenerBroadcaster implements SearchResultListener {

    final SearchService parent;

    protected ForwardingSearchListener(SearchService parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public void onItemAdded(Fare result) {
        // Locks on the parent, so for a hybrid parent this walk cannot overlap with fetchResult
        // switching the active service.
        synchronized (parent) {
            if (isDispatchEnabled()) {
                for (SearchResultListener l : parent.listeners) {
                    l.onItemAdded(result);
                }
            }
        }
    }

    @Override
    public void onItemRemoved(Fare result) {
        synchronized (parent) {
            if (isDispatchEnabled()) {
                for (SearchResultListener l : parent.listeners) {
                    l.onItemRemoved(result);
                }
            }
        }
    }
}
