/*
 * Links an RSS load back to its feed model: every outcome clears the loading flag, an error also
 * shows its message, and success first stores the returned data in the feed's adapter.
 */
package de.talnolor.ui.news.viewmodel;

import de.talnolor.data.rss.RssCallback;

class NewsFeedLoadCallback implements RssCallback {
    
    final AbstractNewsFeed feed;
    
    NewsFeedLoadCallback(AbstractNewsFeed newsFeed) {
        this.feed = newsFeed;
    }
    
    @Override
    public void onError(String errorMessage) {
        // showErrorMessage ignores null messages.
        Actions.getInstance().showErrorMessage(errorMessage);
        feed.setLoading(false);
    }
    
    @Override
    public void onCancelled() {
        feed.setLoading(false);
    }
    
    @Override
    public void onSuccess(Object data) {
        // noinspection unchecked
        feed.adapter.setData(data);
        feed.setLoading(false);
    }
    
}
