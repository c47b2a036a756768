/*
 * Listener given to a search job: on start it passes the owner's current result to onItemRemoved
 * for reload jobs or onItemAdded for first loads, then runs the base onStarted.
 */
package de.talnolor.data.request.search;

public class SearchCallback extends ForwardingSearchListener {

    final SearchService owner;
    protected boolean reload;

    public SearchCallback(SearchService owner, boolean reload) {
        super(owner);
        this.owner = owner;
        this.reload = reload;
    }

    @Override
    public void onStarted() {
        if (reload) {
            onItemRemoved(owner.result);
        } else {
            onItemAdded(owner.result);
        }
        super.onStarted();
    }
}
