/*
 * Update receiver that, after a successful RSS sync, opens the first item not yet visited.
 * Channels are scanned in the order loadChannels returns them, skipping those not visible, and
 * items in index order; at most one item is shown.
 */
package de.talnolor.ui.news.viewmodel;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssDatabase;
import de.talnolor.data.rss.RssSyncService$UpdateReceiver;

import java.util.List;

final class AutoDisplayUpdateReceiver extends RssSyncService$UpdateReceiver {
    
    /**
     * Supplies the context used to open the RSS database.
     */
    final AppContextProvider appContext;
    
    AutoDisplayUpdateReceiver(boolean onceOnly, AppContextProvider appContext) {
        super(onceOnly);
        this.appContext = appContext;
    }
    
    @Override
    public void onSuccess() {
        super.onSuccess();
        RssDatabase db = new RssDatabase(appContext.getContext());
        List<RssChannel> channels = db.loadChannels();
        // Stops both loops once an item has been shown.
        boolean alreadyDisplayed = false;
        // show the first unvisited item of the visible channels
        for(RssChannel c : channels) {
            if(alreadyDisplayed) {
                break;
            }
            // Channels that are not visible are skipped entirely, even if they hold unvisited
            // items.
            if(c.isVisible()) {
                for(int i = 0; !alreadyDisplayed && i < c.getItemCount(); i++) {
                    // E.g. with channel A hidden and channel B visible whose items are visited
                    // then unvisited, B's second item is shown.
                    if(!c.getItem(i).isVisited()) {
                        Actions.getInstance().showItemDetails(c.getItem(i));
                        alreadyDisplayed = true;
                    }
                }
            }
        }
        // The database stays open while the items are read and is closed after the scan.
        db.close();
    }
}
