/*
 * Reacts to the end of an RSS sync: every outcome calls the base handler and then
 * loadDataInBackground() on the view. On success it also reads the channel for the view's feedUrl
 * from RssDatabase and shows it. On error it shows the error text only when the pager has no
 * items.
 */
package de.talnolor.home.view;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssDatabase;
import de.talnolor.data.rss.RssSyncService$UpdateReceiver;

/**
 * Class implementing callback functions from Services to refresh the module data when a service finishes
 */
class RssSyncReceiver extends RssSyncService$UpdateReceiver {

    final HomeModuleRssView rssView;

    RssSyncReceiver(HomeModuleRssView rssView) {
        this.rssView = rssView;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        rssView.loadDataInBackground();
        RssDatabase rssDatabase = new RssDatabase(rssView.getContext());

        RssChannel tempFeed = null;
        // If loading throws, tempFeed stays null and nothing is shown.
        try {
            tempFeed = rssDatabase.loadChannel(rssView.feedUrl);
        } catch (Exception e) {
        }

        if (tempFeed != null) {
            rssView.showFeed(tempFeed);
        }
        rssDatabase.close();

    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        rssView.loadDataInBackground();
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        rssView.loadDataInBackground();
        if (rssView.pagerAdapter.getCount() == 0) {
            rssView.setErrorMessage(error);
        }
    }
}
