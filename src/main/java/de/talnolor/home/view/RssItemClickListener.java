package de.talnolor.home.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.news.viewmodel.Actions;

/**
 * ClickListener for opening details of a clicked RssItem (opens in separate view or directly - defined by a config entry)
 */
class RssItemClickListener implements View.OnClickListener {
    final RssItemPagerAdapter adapter;
    final RssItem item;

    RssItemClickListener(RssItemPagerAdapter adapter, RssItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Opening the link directly needs both the config flag and a non-empty link; otherwise,
     * including an empty link, the item details are shown.
     */
    @Override
    public void onClick(View v) {

        // Open directly if config says so
        if (AppFeatureConfig.getInstance().getBoolean("HOME_MODULE_RSS_OPEN_LINKS_DIRECTLY", false) &&
                !TextUtils.isEmpty(item.getLink())) {
            // ACTION_VIEW lets the system choose the app that handles the link.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
            adapter.rssView.getContext().startActivity(intent);
        } else {
            Actions.getInstance().showItemDetails(item);
        }

    }
}
