/*
 * Builds one FavoriteConnectionFragment page for each saved route favorite whose start lies within
 * maxDistance of a GPS position, ordered nearest first and capped at maxCount pages. Each call to
 * loadNearbyStops replaces the page list and notifies the pager. Because getItemPosition always
 * answers POSITION_NONE and saveState returns null, the pager drops every existing page on refresh
 * and keeps no page state across saves.
 */
package de.talnolor.home.pager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorite.FavoriteItem;
import de.talnolor.data.favorite.FavoriteList;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.RouteFavorite;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.home.screen.FavoriteConnectionFragment;
import de.talnolor.location.GpsPosition;
import de.talnolor.utils.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class HomeModulePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Compared directly with the result of GeoUtils.getDistance, so it is in whatever unit that
     * method returns.
     */
    private static int maxDistance = 3000; // maximum distance of a connection start from the position
    /**
     * Caps the page count: with 14 nearby favorites, only the 10 nearest become pages.
     */
    private static int maxCount = 10;      // maximum count of shown connections

    private final FragmentManager fragmentManager;
    /**
     * Replaced rather than cleared by loadNearbyStops; getCount and getItem read whichever list is
     * current.
     */
    private List<FavoriteConnectionFragment> items = new ArrayList<>();
    private AppContextProvider app;

    public HomeModulePagerAdapter(AppContextProvider manager, FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        this.app = manager;
    }

    /**
     * Delegates the measurement to FavoriteConnectionFragment; no adapter state is involved, so it
     * is available without an instance.
     */
    public static int getModuleHeight(Context context) {
        return FavoriteConnectionFragment.measureFavoriteHeight(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int i) {
        return items.get(i);
    }

    /**
     * Returning null means the superclass keeps no fragment states for later restoration.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * POSITION_NONE marks every old page as gone, so all pages are rebuilt after
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Load all favorite connections starting near the given location
     *
     * @param position gps position
     * @return true if there are connections available, else false
     */
    public synchronized boolean loadNearbyStops(GpsPosition position) {

        // A fresh list is assigned first, so a call that finds no nearby favorites leaves zero
        // pages.
        items = new Vector<>();

        // collect the favorite connections which start near the position
        FavoriteList favoriteList = FavoriteManager.getRouteList();
        List<JourneyRequest> list = new Vector<>();
        // Only the first countSelected entries of the route list are scanned, and favorites that
        // are not RouteFavorite are skipped.
        for (int i = 0; i < favoriteList.countSelected(); i++) {
            FavoriteItem f = favoriteList.getItem(i);
            if (f instanceof RouteFavorite) {
                JourneyRequest req = ((RouteFavorite) f).getRequest();
                // Copies only the start and target into a new request, passing null as the third
                // argument.
                JourneyRequest req2 = new JourneyRequest(req.getStartLocation(), req.getTarget(),
                        null);
                // With a null position nothing is collected, so the method ends with no pages and
                // returns false.
                if (position != null) {
                    if (GeoUtils.getDistance(req2.getStartLocation().getCoordinates(), position.getGeoPoint()) <= maxDistance) {
                        list.add(req2);
                    }
                }
            }
        }

        // sort connections by distance
        if (position != null) {
            // Sorting nearest first before the cap is applied means the cap keeps the closest
            // connections.
            Collections.sort(list, new DistanceComparator(this, position));
        }

        // add at most maxCount connections into the pager adapter
        int count = Math.min(maxCount, list.size());

        for (int i = 0; i < count; i++) {
            FavoriteConnectionFragment fragment = new FavoriteConnectionFragment(app, list.get(i));
            items.add(fragment);
        }

        // notify adapter to refresh views
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            // Notifies only while the fragment manager exists and is not destroyed; otherwise the
            // new pages are stored but the pager is not told about them.
            notifyDataSetChanged();
        }

        // True when at least one favorite start was within range.
        return items.size() > 0;

    }

}
