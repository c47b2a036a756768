/*
 * Supplies ViewPager header pages for a ConnectionList: one header per connection. A scroll-up
 * page goes before them and a scroll-down page after them when earlier or later connections exist
 * and connection scrolling is enabled. setConnections sets the page count and must run before any
 * page is instantiated. instantiateItem maps pager positions back to connection indices.
 */
package de.talnolor.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.ui.view.ConnectionView;

public class ConnectionDetailsPagerAdapter extends PagerAdapter {
    private int pageCount = 0;

    private AppContextProvider talnolorApp;
    private ConnectionList connections;
    private JourneyRequest connectionInfo;

    public ConnectionDetailsPagerAdapter(AppContextProvider talnolorApp) {
        super();
        this.talnolorApp = talnolorApp;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page on a data change, so pages are
        // remapped after setConnections.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View currentPage = null;

        // an extra scroll-up page occupies the first position
        if (connections.hasEarlierConnection() && AppConfig.getInstance().isConnectionScrollingEnabled()) {
            position--;
        }

        // Example: 3 connections with earlier and later ones and scrolling on give 5 pages.
        // Position 0 becomes -1 (scroll-up), 1 to 3 become connections 0 to 2, and 4 becomes 3,
        // the scroll-down page.
        if (position == -1) {
            currentPage = LayoutInflater.from(talnolorApp.getContext()).inflate(R.layout.haf_view_connection_details_header_scrollup, null);
            container.addView(currentPage, 0);
        } else if (position == connections.getConnectionCount()) {
            currentPage = LayoutInflater.from(talnolorApp.getContext()).inflate(R.layout.haf_view_connection_details_header_scrolldown, null);
            container.addView(currentPage, 0);
        } else {
            ConnectionView connectionView = (ConnectionView) LayoutInflater.from(talnolorApp.getContext()).inflate(R.layout.haf_view_connection_detail_head, null);
            connectionView.setWalkInfoVisible(false);
            connectionView.setClickable(false);
            Connection conn = connections.getConnection(position);
            connectionView.setConnection(connectionInfo, conn, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
            currentPage = connectionView;
            container.addView(connectionView, 0);
        }

        return currentPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page view is its own key object, matching isViewFromObject.
        container.removeView((View) object);
    }

    /**
     * Stores the list and counts pages; it does not notify the pager itself.
     */
    public void setConnections(ConnectionList connections) {
        this.connections = connections;
        pageCount = connections.getConnectionCount();
        if (connections.hasEarlierConnection() && AppConfig.getInstance().isConnectionScrollingEnabled()) {
            pageCount++;
        }
        if (connections.hasLaterConnection() && AppConfig.getInstance().isConnectionScrollingEnabled()) {
            pageCount++;
        }
    }
}
