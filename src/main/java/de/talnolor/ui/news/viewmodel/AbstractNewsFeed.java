/*
 * Observable model behind a news list screen: it pairs a news adapter with an RSS loader and
 * tracks a loading flag. load sets loading, passes the adapter's current data to the loader, and a
 * NewsFeedLoadCallback later stores the result in the adapter and clears the flag, so bound views
 * see both the busy state and the empty result.
 */
package de.talnolor.ui.news.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import de.talnolor.android.Codes;
import de.talnolor.data.rss.RssAsyncTask;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.news.adapter.AbstractNewsAdapter;

public abstract class AbstractNewsFeed<T> extends BaseObservable {
    
    final AbstractNewsAdapter<T> adapter;
    private final RssAsyncTask<T> repository;
    /**
     * True from the start of load until the callback reports success, error or cancel.
     */
    private boolean loading;
    
    protected AbstractNewsFeed(AbstractNewsAdapter<T> newsAdapter, RssAsyncTask<T> repo) {
        this.adapter = newsAdapter;
        this.repository = repo;
    }
    
    @Bindable
    public boolean isEmptyResult() {
        // While loading this stays false even with zero items, so the empty result is shown only
        // after a load ends with nothing.
        return !loading && getNewsFeedAdapter().getCount() == 0;
    }
    
    @Bindable
    public boolean isLoading() {
        return loading;
    }
    
    public void setLoading(boolean loading) {
        this.loading = loading;
        // Both properties derive from loading, so each change notifies both bindings.
        notifyPropertyChanged(Codes.CODE_19);
        notifyPropertyChanged(Codes.CODE_9);
    }
    
    public CustomListAdapter getNewsFeedAdapter() {
        return adapter;
    }
    
    public void load() {
        setLoading(true);
        // The current data goes to the loader with the callback, which writes the result back
        // through the same adapter.
        repository.load(adapter.getData(), new NewsFeedLoadCallback(this));
    }
    
}
