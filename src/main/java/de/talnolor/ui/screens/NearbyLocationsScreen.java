/*
 * Screen listing locations near the user's position. Each resume or swipe-to-refresh calls
 * getRequest, which checks the location permission: without it the permission message is shown,
 * with it the current position is requested. The position arrives in LocationResultCallback, which
 * starts NearbyLoaderRunnable on a background thread; results and messages come back through
 * NearbySearchListener. Every view change goes through postToUi, so setLoading and showMessage can
 * be called from any thread.
 */
package de.talnolor.ui.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.permission.LocationPermissions;
import de.talnolor.app.permission.LocationRationale;
import de.talnolor.data.Location2;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.adapter.LocationHistoryAdapter;
import de.talnolor.ui.history.actions.LocationDepartureClick;
import de.talnolor.ui.view.DividerItemDecoration;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.RecyclerViewWithEmptyView;
import de.talnolor.utils.BaseFrameworkHelper;
import de.talnolor.utils.CurrentPositionLocator;

/**
 * Screen that displays locations near the current position.
 */
public class NearbyLocationsScreen extends BaseDialogFragment {

    /**
     * Starts as the constructor argument and is replaced by each position the locator returns.
     */
    Location2 location;
    RecyclerViewWithEmptyView resultList;
    LocationHistoryAdapter adapter;
    private ViewGroup contentView;
    EmptyAdapterView emptyView;
    SwipeRefreshLayout refreshLayout;
    View permissionContainer;

    public NearbyLocationsScreen(AppContextProvider contextProvider, BaseDialogFragment parentScreen, Location2 location) {
        super(contextProvider);
        this.location = location;
        setItemListener(new BaseFrameworkHelper(contextProvider, this, parentScreen));
        // The adapter is created once and kept across view recreations; clicks on an entry go to
        // LocationDepartureClick.
        adapter = new LocationHistoryAdapter(talnolorContext);
        adapter.setListener(new LocationDepartureClick(talnolorContext));
    }

    @Override
    @SuppressLint("WrongViewCast")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is inflated and wired only once. On later calls the cached view is
        // detached from its old parent first, because Android does not allow adding a view that
        // already has a parent.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.haf_screen_nearby_locations, container, false);
            resultList = (RecyclerViewWithEmptyView) contentView.findViewById(R.id.result_list);
            resultList.setHasFixedSize(true);
            resultList.setHideRecyclerViewWhenEmpty(false);
            resultList.setAdapter(adapter);
            resultList.addItemDecoration(new DividerItemDecoration(getContext()));
            emptyView = (EmptyAdapterView) contentView.findViewById(R.id.view_nearby_locations_empty);
            emptyView.setProgressMode(false);
            resultList.setEmptyView(emptyView);

            refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
            refreshLayout.setOnRefreshListener(new NearbyRefreshListener(this));

            permissionContainer = contentView.findViewById(R.id.container_permission_message);
            // The settings button inside the permission message opens the system settings page for
            // the app.
            View settingsButton = permissionContainer.findViewById(R.id.button_settings_permissions);
            if (settingsButton != null) {
                settingsButton.setOnClickListener(new PermissionClickListener(this.getContext()));
            }
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // Permission is checked again on every resume, so granting it in system settings takes
        // effect on return.
        getRequest();
    }

    /**
     * Set result count
     *
     * @param count new count value
     */
    public void setResultCount(int count) {
        // The count is passed to the adapter as its filter mask, then an asynchronous redraw is
        // requested.
        adapter.setFilterMask(count);
        adapter.notifyDataChangedAsync();
    }

    public void getRequest() {
        // Granted: the permission message is hidden and a new position lookup starts. Not granted:
        // the message replaces the list and nothing is loaded.
        if (setupToolbar()) {
            setRefreshing(false);
            loadLocations();
        } else {
            setRefreshing(true);
        }
    }

    private boolean setupToolbar() {
        return new LocationPermissions(getContext()).isGranted();
    }

    private void setRefreshing(boolean refreshing) {
        postToUi(new LoadingStateRunnable(this, refreshing));
    }

    private void loadLocations() {
        // The spinner starts before the lookup; the locator's own progress and error display are
        // turned off, as this screen shows loading and messages itself.
        setLoading(true);
        new CurrentPositionLocator(talnolorContext.getTalnolorApp(), talnolorContext.getTalnolorApp(), new LocationRationale(getContext()), new LocationResultCallback(this), 0).setShowProgress(false).setShowErrors(false).start();
    }

    /**
     * Each call creates a fresh listener, so its found flag starts false, and runs the loader on a
     * new thread.
     */
    final void startNearbySearch() {
        NearbySearchListener listener = new NearbySearchListener(this);
        NearbyLoaderRunnable runnable = new NearbyLoaderRunnable(this, listener);
        new Thread(runnable).start();
    }

    void showMessage(CharSequence message) {
        // Sets the empty view's text and clears the list on the UI thread.
        postToUi(new UpdateLocationsRunnable(this, message));
    }

    void setLoading(final boolean loading) {
        // Posting lets the loader thread call this; the runnable updates the spinner and empty
        // view.
        postToUi(new RefreshStateRunnable(this, loading));
    }
}
