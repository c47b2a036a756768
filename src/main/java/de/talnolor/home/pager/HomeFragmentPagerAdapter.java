/*
 * Feeds a ViewPager with one NearbyDeparturesFragment per location, filtered by a product bit mask
 * or replaced by history locations when the mask is negative. setJourneys and refresh build a page
 * for every location into pages. notifyUpdate then posts a PageUpdateRunnable to the UI thread,
 * which fills pageFragments, and getCount and getItem read only pageFragments. The runnable reads
 * the package-private fields directly, so journeys, sortOrder, productFilter and pages are state
 * shared by both classes.
 */
package de.talnolor.home.pager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.home.screen.NearbyDeparturesFragment;
import de.talnolor.location.GpsPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Fragment pager adapter showing one page per location
 */
public class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Cap on history pages when the mask is negative; maxCount caps the filtered location pages.
     */
    static int initialCount = 15;
    static int maxCount = 15;

    AppContextProvider host;

    GpsPosition sortOrder;
    Vector<Location2> journeys;
    /**
     * One fragment per entry of journeys, at the same index.
     */
    List<NearbyDeparturesFragment> pages;
    /**
     * Pages currently shown, either a subset of pages or history pages; filled by
     * PageUpdateRunnable.
     */
    List<NearbyDeparturesFragment> pageFragments;
    int productFilter;
    final FragmentManager fragmentManager;

    public static int getPageLimit(Context ctx) {
        return NearbyDeparturesFragment.measureDeparturesHeight(ctx);
    }

    public HomeFragmentPagerAdapter(AppContextProvider host, FragmentManager fm) {
        super(fm);
        pages = new ArrayList<>();
        pageFragments = new ArrayList<>();
        productFilter = 0;
        fragmentManager = fm;
        this.host = host;
    }

    @Override
    public int getCount() {
        return pageFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pageFragments.get(position);
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so no fragment state is restored from this adapter.
        return null;
    }

    // Pages are always recreated after a data change
    @Override
    public int getItemPosition(Object object)
    {
        return PagerAdapter.POSITION_NONE;
    }

    public synchronized void reset() {
        // Only replaces the location list; pages and the shown fragments stay until the next
        // rebuild and update.
        journeys = new Vector<>();
    }

    public synchronized void setJourneys(Vector<Location2> journeys, GpsPosition sortOrder)
    {
        this.journeys = journeys;
        this.sortOrder = sortOrder;

        rebuildPages();
        notifyUpdate();
    }

    public synchronized void refresh() {
        // Needs both a list and a sort order, so nothing happens before the first setJourneys
        // call.
        if (journeys != null && sortOrder != null) {
            rebuildPages();
            notifyUpdate();
        }
    }

    /**
     * The mask is applied by the posted runnable; pages are not rebuilt.
     */
    public void setFilter(int filter) {
        productFilter = filter;
        notifyUpdate();
    }

    public synchronized void notifyUpdate() {
        postUpdate();
    }

    /**
     * Same selection as PageUpdateRunnable without the page cap: mask 0 is true if any location
     * exists, a positive mask needs a location whose weight shares a bit with it, and a negative
     * mask checks the map history.
     */
    public boolean hasFilteredResults() {
        if (productFilter >= 0) {
            for (int i = 0; i < journeys.size(); i++) {
                Location2 l = journeys.get(i);

                if (productFilter == 0) {
                    return true;
                } else if (productFilter > 0 && (l.getWeight() & productFilter) != 0) {
                    return true;
                }
            }

            return false;
        }
        else
        {
            return FavoriteManager.getMapHistory().size() > 0;
        }
    }

    private void rebuildPages()
    {
        pages.clear();

        // New fragments are created on every rebuild, replacing all earlier pages.
        for (Location2 journey : journeys) {
            NearbyDeparturesFragment over = new NearbyDeparturesFragment(host, journey);
            pages.add(over);
        }
    }

    private void postUpdate() {
        // The update runs on the UI thread, where the pager reads this adapter.
        host.getTalnolorApp().runOnUiThread(new PageUpdateRunnable(this));
    }
}
