/*
 * Rebuilds the list of fragments that a HomeFragmentPagerAdapter shows, on the UI thread, then
 * tells the pager to refresh. With a mask of zero or more it picks prebuilt pages whose location
 * weight passes the mask, up to maxCount. With a negative mask it builds new pages from the
 * location history, ordered by a LocationOrderComparator for the adapter's position when one is
 * set, up to initialCount.
 */
package de.talnolor.home.pager;

import de.talnolor.data.Location2;
import de.talnolor.home.screen.NearbyDeparturesFragment;
import de.talnolor.utils.LocationOrderComparator;
import de.talnolor.utils.LocationUtils;

import java.util.Collections;
import java.util.List;

class PageUpdateRunnable implements Runnable {
    final HomeFragmentPagerAdapter outer;
    PageUpdateRunnable(HomeFragmentPagerAdapter homeFragmentPagerAdapter) {
        outer = homeFragmentPagerAdapter;
    }

    @Override
    public void run() {
        outer.pageFragments.clear();
        if (outer.productFilter >= 0) {
            for (int i = 0; i < outer.journeys.size(); i++) {
                Location2 l = outer.journeys.get(i);

                // The mask is not negative in this branch, so a location is skipped only when the
                // mask is positive and shares no bit with its weight: weight 6 and mask 1 give 6 &
                // 1 = 0, so it is skipped.
                if (outer.productFilter != 0 && (outer.productFilter <= 0 || (l.getWeight() & outer.productFilter) == 0))
                    continue;

                // A location with no built page is left out.
                if (outer.pages.size() > i) {
                    NearbyDeparturesFragment oView = outer.pages.get(i);
                    oView.applyFilter(outer.productFilter);
                    outer.pageFragments.add(oView);
                }

                if (outer.pageFragments.size() >= HomeFragmentPagerAdapter.maxCount)
                    break;
            }
        }
        else
        {
            // A negative filter shows locations from the history instead
            List<Location2> hist = LocationUtils.getLocationsFromHistory();

            if (outer.sortOrder != null) {
                Collections.sort(hist, new LocationOrderComparator(outer.sortOrder));
            }

            int entries = Math.min(HomeFragmentPagerAdapter.initialCount, hist.size());

            for (int i=0; i<entries; i++)
            {
                NearbyDeparturesFragment oView = new NearbyDeparturesFragment(outer.host, hist.get(i));
                // History pages are shown unfiltered.
                oView.applyFilter(0);
                outer.pageFragments.add(oView);
            }
        }

        // The pager is notified only while its fragment manager is alive; the lists are updated
        // either way.
        if (outer.fragmentManager != null && !outer.fragmentManager.isDestroyed())
            outer.notifyDataSetChanged();
    }
}
