/*
 * Home screen built from a list of home modules, whose adapter this fragment drives through the
 * screen life cycle. Resuming starts up to three refresh sources: an optional fixed-interval
 * timer, an optional location session and a handler callback at each full minute. Pausing stops
 * all of them. Location fixes, timer ticks and minute ticks all end in calls on listAdapter, and
 * pull-to-refresh triggers a manual location request. A connection that arrives before the view
 * exists is held in the pending fields and applied when onCreateView runs.
 */
package de.talnolor.home.screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.home.HomeModuleItem;
import de.talnolor.home.HomeModuleLoader;
import de.talnolor.home.pager.HomeModuleListAdapter;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationService;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.ViewUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class HomeFragment extends BaseDialogFragment {

    /**
     * Periodic location refresh is on only when the configured interval is positive. The value is
     * read once when the class loads, so later config changes are not seen.
     */
    private static final boolean locationRefreshEnabled;

    static {
        locationRefreshEnabled =
                AppConfig.getInstance().getInt("HOME_MODULE_LOCATION_REFRESH_INTERVAL",
                        0) > 0;

    }

    // holder for the list, views, ...
    private ViewGroup rootView = null;
    HomeModuleListAdapter listAdapter = null;
    SwipeRefreshLayout swipeRefresh;

    // timer for auto refresh
    private Timer refreshTimer;

    // state holder for the connection to show
    private boolean pendingUpdate;
    private JourneyRequest pendingConnection;
    private boolean pendingFlagHeadline;
    private boolean pendingFlagList;

    private Runnable refreshRunnable;
    private ActionBar actionBar = null;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private HomeLocationListener locationListener;

    // public construction
    public HomeFragment(AppContextProvider app, BaseDialogFragment superScreen) {
        super(app);
        // HomeHeaderCallback adds its page command to this screen while the screen is being built.
        setItemListener(new HomeHeaderCallback(this, superScreen));
    }

    /**
     * Order on resume: modules first, then an immediate location request (direct is true, so it
     * runs even with periodic location on), then the timer, the location session and the minute
     * schedule.
     */
    @Override
    public void markResumed() {
        super.markResumed();

        listAdapter.stopModules();

        // refresh (over)location
        refresh(true, false);

        // automatic refresh
        startAutoRefresh();

        startLocationRefresh();

        scheduleNextRefresh();
    }

    private void startAutoRefresh() {
        // The configured value is in seconds. A value of 30 gives 30000 ms, so the first tick
        // comes 30 s from now and then every 30 s. Zero or less leaves refreshTimer null.
        long refreshInterval = AppConfig.getInstance().getInt("HOME_MODULE_AUTO_REFRESH_INTERVAL",
                                0) * 1000;
        if(refreshInterval > 0) {
            // A Timer runs its task on its own background thread, not the main thread. markPaused
            // cancels it, and each resume creates a new one.
            refreshTimer = new Timer();
            refreshTimer.schedule(new HomeAutoRefreshTask(this),
                    new Date(System.currentTimeMillis() + refreshInterval), refreshInterval);
        }
    }

    private void startLocationRefresh() {
        if(locationRefreshEnabled) {
            // get location
            LocationService service = HeadingSourceFactory.getLocationService(getContext());
            final int refreshInterval =
                    AppConfig.getInstance().getInt("HOME_MODULE_LOCATION_REFRESH_INTERVAL",
                            0) * 1000;
            // The session listener passes forceRefresh false. stopLocationRefresh needs this
            // reference to end the session.
            locationListener = new HomeLocationListener(this, false);
            service.addSession(refreshInterval, locationListener);
        }
    }

    /**
     * Cancelling first keeps at most one pending refresh callback on the handler.
     * HomeRefreshRunnable calls this again after each run, which gives one run per minute until
     * cancelScheduledRefresh is called.
     */
    final void scheduleNextRefresh() {

        // first remove all scheduled refreshs
        cancelScheduledRefresh();

        // The same runnable instance is reused so that removeCallbacks can find it.
        if(refreshRunnable == null) {
            refreshRunnable = new HomeRefreshRunnable(this);
        }

        // schedule refresh at next exact minute
        final long delay = 60 - new DateTime().getField(Calendar.SECOND);
        // The second field is 0 to 59, so the delay is 1 to 60 s. At 10:15:45 the delay is 15 s
        // and the refresh runs at 10:16:00; at exactly 10:16:00 it waits the full 60 s.
        handler.postDelayed(refreshRunnable, delay * 1000);
    }

    private void cancelScheduledRefresh() {
        if(refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Undoes each start of markResumed: the timer is cancelled and cleared, the location session
     * ends and the pending minute refresh is removed.
     */
    @Override
    public void markPaused() {
        super.markPaused();

        listAdapter.startModules();

        // cancel auto refresh
        if(refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;

        stopLocationRefresh();

        // cancel the refresh schedule
        cancelScheduledRefresh();

    }

    private void stopLocationRefresh() {
        // A null locationListener means no session is open, so a second pause does nothing here.
        if(locationRefreshEnabled && locationListener != null) {
            HeadingSourceFactory.getLocationService(getContext()).removeSession(locationListener);
            locationListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only setup a list, when the layout is created the first time, reuse
        // the rootView otherwise
        if(rootView == null) {
            // Set magic option for title!
            if (AppConfig.getInstance().getBoolean("HOME_TOOLBAR_SHOW_IMAGE", false)) {
                // With the image option the title is a single space, and the action bar is kept so
                // onStart can show the logo and onStop can remove it. Otherwise actionBar stays
                // null.
                setTitle(" ");
                actionBar = talnolorContext.getTalnolorApp().getSupportActionBar();
            } else {
                setTitle(talnolorContext.getContext().getResources().
                        getString(R.string.haf_nav_title_home));
            }
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_home,
                    container, false);

            // create the list
            CustomListView listV = (CustomListView) rootView.findViewById(R.id.home_list);
            // The adapter is created once, from the modules that HomeModuleLoader returns for this
            // context.
            if(listV != null) {
                HomeModuleLoader loader = new HomeModuleLoader();
                List<HomeModuleItem> list = loader.getHomeModules(getContext());
                listAdapter = new HomeModuleListAdapter(talnolorContext, list, this);
                listV.setAdapter(listAdapter);
            }

            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            if(swipeRefresh != null) {
                swipeRefresh.setOnRefreshListener(new HomeSwipeRefreshListener(this));

                ViewUtils.setSwipeColors(swipeRefresh);
                // The refresh listener is always set, but the gesture is switched off when the
                // config does not use swipe refresh.
                swipeRefresh.setEnabled(AppConfig.getInstance().usesSwipeRefresh());
            }
        }
        else if(rootView.getParent() != null) {
            // this view will soon be added to a new one -> remove it
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        // update view for child fragments
        listAdapter.attachFragmentManager(getChildFragmentManager());

        // update the display of a stop
        if(pendingUpdate) {
            // The flag is cleared before the request is applied, so the stored request is used
            // once. Only the last showConnection call made before the view existed is kept.
            pendingUpdate = false;
            listAdapter.updateStop(pendingConnection, pendingFlagHeadline, pendingFlagList);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // actionBar is non-null only when the image option was set in onCreateView.
        if (actionBar != null) {
            actionBar.setLogo(ContextCompat.getDrawable(getContext(),
                    R.drawable.haf_homescreenlogo));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (actionBar != null) {
            actionBar.setLogo(null);
        }
    }

    /**
     * A one-off location request runs unless both direct and manual are false while periodic
     * location refresh is on; in that case the session already delivers fixes. Modules are resumed
     * in every case.
     */
    void refresh(boolean direct, boolean manual) {

        if (manual || !locationRefreshEnabled || direct) {
            // get location
            LocationService service = HeadingSourceFactory.getLocationService(getContext());
            // The new listener passes manual on as forceRefresh to the adapter's updateLocation,
            // so only swipe refreshes send true.
            service.addLocationListener(false, 10000L, new HomeLocationListener(this, manual), true);
        }

        // (re) start the threads of all modules
        listAdapter.resumeModules();
    }

    /**
     * override and moveScreen reach updateStop unchanged, either now or later in onCreateView.
     */
    public void showConnection(JourneyRequest connection, boolean override, boolean moveScreen) {
        // are we already prepared to show results?
        if(listAdapter == null) {
            // save the connection and show it later then
            pendingUpdate = true;
            pendingConnection = connection;
            pendingFlagHeadline = override;
            pendingFlagList = moveScreen;
        }
        else {
            listAdapter.updateStop(connection, override, moveScreen);
        }
    }

}
