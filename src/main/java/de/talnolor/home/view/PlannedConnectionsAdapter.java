/*
 * Pages the locally stored favorite list into groups of three connections for a ViewPager, with a
 * single text page when the list is empty. The list is fetched once in the constructor, and
 * getCount and instantiateItem both read its current size. Each page's view is itself the page
 * object and is added to and removed from the container directly.
 */
package de.talnolor.home.view;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteList;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.StoredConnection;

/**
 * A PagerAdapter to place instances of PlannedConnectionItemView - handles instantiation / destroying and some values for the PagerMenu
 */

class PlannedConnectionsAdapter extends PagerAdapter {
    private final FavoriteList history;

    final HomeModulePlannedConnectionsView plannedView;

    public PlannedConnectionsAdapter(HomeModulePlannedConnectionsView plannedView) {
        history = FavoriteManager.getLocalList();
        this.plannedView = plannedView;
    }

    /**
     * For example, 7 entries give ceil(7 / 3.0) = 3 pages, and 0 entries give max(0, 1) = 1, which
     * is the empty page.
     */
    @Override
    public int getCount() {
        // 3 items per page, at least one page
        return Math.max((int) Math.ceil(history.size() / 3.f), 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The identity check works because instantiateItem returns the page view itself as its
        // object.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (history.size() == 0) {
            TextView textView = new TextView(plannedView.getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            // The padding is in raw pixels: 8 above and 8 below.
            textView.setPadding(0, 8, 0, 8);
            textView.setText(R.string.haf_history_no_favorites);
            view = textView;
        } else {
            // For example, page 2 of 7 entries starts at index 6, and min(3, 7 - 6) = 1, so it
            // holds only the last connection.
            int startIndex = position * 3;
            StoredConnection[] givenConns = new StoredConnection[Math.min(3, history.size() - startIndex)];
            for (int i = 0; i < givenConns.length; i++) {
                givenConns[i] = (StoredConnection) history.getItem(startIndex + i);
            }
            view = new PlannedConnectionItemView(plannedView, plannedView.getContext(), givenConns);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
