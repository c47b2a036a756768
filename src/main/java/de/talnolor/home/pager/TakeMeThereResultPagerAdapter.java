/*
 * Lays out stored TakeMeThere entries three per page in a ViewPager, each as a
 * TakeMeThereResultView that loads and shows a connection to that entry. reloadData copies the
 * entries from TakeMeThereStore and sizes resultViews to match with nulls. instantiateItem fills a
 * page's slots and destroyItem clears them, so resultViews holds views only for pages that
 * currently exist. bindPage reloads or redraws the live views of one page, and onClick either
 * starts a connection request to the tapped entry or opens the route screen for the empty slot.
 */
package de.talnolor.home.pager;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.Stop2;
import de.talnolor.data.favorites.TakeMeThereHelper;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.data.favorites.TakeMeThereStore;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.ui.takemethere.callback.TakeMeThereRouteScreen;
import de.talnolor.ui.takemethere.view.TakeMeThereResultView;
import de.talnolor.utils.GeoUtils;

import java.util.ArrayList;
import java.util.List;

public class TakeMeThereResultPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private AppContextProvider host;
    /**
     * Same length as dataItems; an entry stays null while its page is not instantiated.
     */
    private List<TakeMeThereResultView> resultViews;
    private List<TakeMeThereItem> dataItems;
    private Location2 lastJourney;

    /**
     * Distance the location must move before bindPage reloads every result; 0 when not configured.
     */
    private static int refreshDeviation = AppConfig.getInstance().getInt("HOME_MODUL_TAKEMETHERE_REUSLT_LOCATION_REFRESH_DEVIATION", 0);

    public TakeMeThereResultPagerAdapter(AppContextProvider host) {
        this.dataItems = new ArrayList<>();
        this.resultViews = new ArrayList<>();

        this.host = host;
    }

    /**
     * All views are forgotten, so getItemPosition reports existing pages as changed and the pager
     * rebuilds them.
     */
    public void reloadData() {
        dataItems.clear();
        resultViews.clear();

        TakeMeThereStore store = TakeMeThereStore.getInstance();

        for (int i=0; i<store.getCount(); i++) {
            dataItems.add(store.getItemAt(i));
            resultViews.add(null);
        }

        notifyDataSetChanged();
    }

    /**
     * force reloads every live result of the page regardless of its age or of movement.
     */
    public void bindPage(int pos, Location2 journey, boolean force) {
        // Current time truncated to full minutes
        DateTime now = new DateTime();
        // Integer division drops the seconds: 12:34:59.999 becomes 12:34:00.000.
        now.setMillis(now.getMillis() / 60000 * 60000);

        DateTime departure;

        // Each page holds three results
        int idx = pos * 3;
        // Page 2 covers items 6 to 8.
        int last = idx + 2;

        boolean needsReload = false;

        // With a deviation of 0 any non-null location triggers a reload, since every distance is
        // at least 0; a null location is still stored, so the next call reloads.
        if (lastJourney == null || (journey != null && GeoUtils.getDistance(lastJourney.getCoordinates(), journey.getCoordinates()) >= refreshDeviation)) {
            needsReload = true;
        }

        lastJourney = journey;

        while (idx <= last && idx < dataItems.size()) {
            TakeMeThereResultView view = resultViews.get(idx);

            // Slots of pages that are not instantiated hold null and are skipped.
            if (view != null) {
                TakeMeThereHelper item = view.getResult();
                boolean reloaded;

                if (!item.hasConnection() || force || needsReload) {
                    view.getResult().load(host.getContext(), view, journey);
                    reloaded = true;
                } else {
                    reloaded = false;

                    if (item.hasConnection()) {
                        Stop2 stop = item.getConnection().getDeparture();

                        // The real-time departure is used when present, otherwise the scheduled
                        // one, and is combined with the connection's day count into a DateTime.
                        int product = stop.getDepartureTime() > -1 ? stop.getDepartureTime() : stop.getScheduledDepartureTime();
                        departure = new DateTime(item.getConnection().getDate().getDaysSince1980(), product);

                        // Reload once the shown departure lies in the past
                        if (now.toMinutes() > departure.toMinutes()) {
                            view.getResult().load(host.getContext(), view, journey);
                            reloaded = true;
                        }
                    }
                }

                // Results that were not reloaded only redraw their current connection.
                if (!reloaded)
                    view.refresh();
            }

            idx++;
        }
    }

    @Override
    public int getCount() {
        // One extra slot always follows the last entry: 6 entries give 3 pages, and 5 entries give
        // 2 pages with the extra slot at index 5.
        return dataItems.size() / 3 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The pager identifies a page by its container view.
        return (((View[])object)[0]) == view;
    }

    /**
     * A page is kept only if some page's three slots in resultViews hold exactly the views stored
     * in the object, and slots past the end must be null there, as they are for the empty-slot
     * view and spacers. Otherwise POSITION_NONE makes the pager destroy and recreate the page.
     */
    @Override
    public int getItemPosition(Object object) {
        View[] views = (View[])object;

        // Every page is checked, not only the one the object came from.
        for (int i=0; i<getCount(); i++)
        {
            boolean found = true;
            int idx = i * 3;

            for (int j=0; j<3; j++) {
                if (idx + j < resultViews.size() && (resultViews.get(idx + j) != views[j + 1] ||
                        (dataItems.get(idx + j) != null && views[j + 1] == null) ||
                        (dataItems.get(idx + j) == null && views[j + 1] != null))) {
                    found = false;
                } else if (idx + j >= resultViews.size() && views[j + 1] != null) {
                    found = false;
                }
            }

            if (found) {
                return PagerAdapter.POSITION_UNCHANGED;
            }
        }

        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int pos) {
        // Element 0 is the page container, elements 1 to 3 are its result views
        View[] views = new View[4];

        LinearLayout view = (LinearLayout)LayoutInflater.from(host.getContext()).inflate(R.layout.haf_view_tmt_result_container, collection, false);

        int idx = pos * 3;
        int last = idx + 2;

        // Width 0 with weight 1 gives each of the three slots an equal share of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        while (idx <= last) {
            if (idx < dataItems.size()) {
                TakeMeThereResultView resultView = new TakeMeThereResultView(host.getContext());

                resultView.setData(new TakeMeThereHelper(dataItems.get(idx)));
                resultView.setOnClickListener(this);

                // Registers the view so bindPage and getItemPosition can find it.
                resultViews.set(idx, resultView);

                views[idx - pos * 3 + 1] = resultView;

                view.addView(resultView, params);
            } else {
                // The slot right after the last entry gets a result view with no entry, which
                // onClick turns into the route screen; any slot beyond it gets a blank spacer.
                if (idx == dataItems.size()) {
                    TakeMeThereResultView resultView = new TakeMeThereResultView(host.getContext());

                    resultView.setData(new TakeMeThereHelper(null));
                    resultView.setOnClickListener(this);

                    view.addView(resultView, params);
                } else {
                    view.addView(new View(host.getContext()), params);
                }
            }

            idx++;
        }

        collection.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        views[0] = view;

        return views;
    }

    /**
     * View-typed overload, forwarded to the ViewGroup version.
     */
    @Override
    public Object instantiateItem(View collection, int pos) {
        return instantiateItem((ViewGroup)collection, pos);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View[]) object)[0]);

        int idx = position * 3;
        int last = idx + 2;

        // Clearing the slots tells bindPage and getItemPosition that this page's views are gone;
        // the bound stops a page past the entries from writing beyond the list.
        while (idx <= last && idx < resultViews.size()) {
            resultViews.set(idx, null);

            idx++;
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        destroyItem((ViewGroup)container, position, object);
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TakeMeThereResultView) {
            TakeMeThereHelper item = ((TakeMeThereResultView) view).getResult();

            // A stored entry: a connection is requested from a new location with type index 98 to
            // the entry's location, departing now, and started once the screen is open.
            if (item.getItem() != null) {
                Location2 loc = new Location2();
                loc.setTypeIndex(98);
                JourneyRequest rq = new JourneyRequest(loc, item.getItem().getLocation(), new DateTime());

                ConnectionRequestScreen screen = new ConnectionRequestScreen(host);
                screen.setRequest(rq);

                host.getTalnolorApp().openScreen(screen, null, "connection", 12);

                screen.startConnectionRequest();
            } else {
                // No entry means the extra slot, so the route screen opens with a new
                // TakeMeThereItem over the current screen.
                final BaseDialogFragment currentScreen = host.getTalnolorApp().getCurrentScreen(false);
                TakeMeThereRouteScreen screen = new TakeMeThereRouteScreen(host, currentScreen, new TakeMeThereItem());
                host.getTalnolorApp().showScreen(screen, currentScreen, 7);
            }
        }
    }
}
