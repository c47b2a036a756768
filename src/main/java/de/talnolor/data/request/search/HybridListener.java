/*
 * Forwards a sub-service's item events to the hybrid service's listeners only while that
 * sub-service is the hybrid's active one, so events from the inactive sub-service are dropped.
 */
package de.talnolor.data.request.search;

class HybridListener extends ForwardingSearchListener {

    final HybridSearchService parent;
    private final SearchService delegate;

    HybridListener(HybridSearchService parent, SearchService delegate) {
        super(parent);
        this.parent = parent;
        this.delegate = delegate;
    }

    @Override
    protected boolean isDispatchEnabled() {
        return delegate == parent.activeService;
    }
}
