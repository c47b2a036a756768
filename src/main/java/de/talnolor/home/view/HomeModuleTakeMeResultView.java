/*
 * Pages through "take me there" results and rebinds the current page whenever the device position
 * or the selected page changes. Construction does nothing of its own. `setup` stores the app
 * context and then builds the pager, because the result adapter needs that context. Position
 * results come in through `onResult`; a large enough move, or a result that follows a permission
 * request, starts a background `TakeMeResultUpdater`. Every found position, refresh and page
 * selection ends in `updateResults`, which hands the current page index and last position to the
 * adapter.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.home.pager.TakeMeThereResultPagerAdapter;
import de.talnolor.location.GpsPosition;
import de.talnolor.ui.takemethere.view.TakeMeThereResultView;
import de.talnolor.utils.GeoUtils;

public class HomeModuleTakeMeResultView extends HomeModulePagerView implements
        ViewPager.OnPageChangeListener,
        PositionResultCallback,
        RefreshListener,
        UpdateListener {

    /**
     * Read once from configuration when the class loads. With the default of 0, every found
     * position counts as a move, since any distance is at least 0.
     */
    private static int deviationMeters = AppConfig.getInstance().getInt("HOME_MODUL_TAKEMETHERE_REUSLT_LOCATION_REFRESH_DEVIATION", 0);
    TextView originView;
    /**
     * The most recent found position. It is replaced on each `FOUND` result and stays null until
     * the first one.
     */
    GpsPosition lastLocation;
    private TakeMeThereResultPagerAdapter resultAdapter;
    private AppContextProvider appContext;

    public HomeModuleTakeMeResultView(Context context) {
        super(context);
    }

    public HomeModuleTakeMeResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeModuleTakeMeResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This must run after `appContext` is set, because the adapter is created with it.
     */
    private void init() {
        initLayout(R.layout.haf_view_home_module_takeme_results, R.id.home_module_takeme_result_pager, R.id.home_module_takeme_result_indicator);
        originView = findViewById(R.id.home_module_takeme_result_origin);
        resultAdapter = new TakeMeThereResultPagerAdapter(appContext);
        resultAdapter.reloadData();
        setAdapter(resultAdapter);
        setPagerVisible(true);
        // Registering here makes `onPageSelected` rebind each newly selected page.
        viewPager.addOnPageChangeListener(this);

        // size the content to the measured height of a result view
        ViewGroup.LayoutParams params = findViewById(R.id.home_module_takeme_result_content).getLayoutParams();
        // A throwaway result view is measured with `UNSPECIFIED` in both directions to get its
        // natural height. The content area is then fixed to that height, so the pager is as tall
        // as one result.
        TakeMeThereResultView resultView = new TakeMeThereResultView(getContext());
        resultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        resultView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.height = resultView.getMeasuredHeight();
        findViewById(R.id.home_module_takeme_result_content).setLayoutParams(params);
    }

    /**
     * Calling `setup` again rebuilds the layout and a new adapter through `init`.
     */
    public void setup(AppContextProvider appContext) {
        this.appContext  = appContext;
        init();
    }

    /**
     * Reloads the results.
     */
    @Override
    public void onUpdate() {
        // Before `setup` there is no adapter, so an update does nothing.
        if (resultAdapter != null) {
            resultAdapter.reloadData();
        }
    }

//---------------------------------------------------------------------------------------------------------------
//      PositionResultCallback
//---------------------------------------------------------------------------------------------------------------

    @Override
    public void onResult(GpsPosition gpsPosition, FetchStatus fetchStatus, boolean fromPermission) {
        if (fetchStatus == FetchStatus.FOUND) {
            boolean deviation = true;
            if (lastLocation != null) {
                int meters = GeoUtils.getDistance(lastLocation.getGeoPoint(), gpsPosition.getGeoPoint());
                // For example, with the setting at 50, moving 30 m gives `false`, so no background
                // update starts, although the page is still rebound below.
                deviation = meters >= deviationMeters;
            }

            // The new position is stored before the thread starts, so the updater and
            // `updateResults` both see it.
            lastLocation = gpsPosition;

            // A result that follows a permission request always triggers the background update,
            // even without a move.
            if (fromPermission || deviation) {
                // set time of this refresh
                lastUpdate = new DateTime();
                new Thread(new TakeMeResultUpdater(this)).start();
            }
            // This runs for every found position. After a permission request it passes `true`, so
            // the adapter rebinds even if the position has not changed.
            updateResults(fromPermission);
        } else {
            // no position found
            post(new TakeMeUnknownLocationUpdater(this));
        }
    }

//---------------------------------------------------------------------------------------------------------------
//      resume / pause
//---------------------------------------------------------------------------------------------------------------

    /**
     * Updates the results of the current page.
     */
    @Override
    public void onRefresh() {
        // A refresh never forces a redraw for an unchanged position.
        updateResults(false);
    }

//---------------------------------------------------------------------------------------------------------------
//      handle actions
//---------------------------------------------------------------------------------------------------------------
    /**
     * results from the adapter are to be updated. handler to get the best results.
     *
     * @param ignoreLocationDeviation boolean to enforce redraw when location has not changed
     */
    private void updateResults(boolean ignoreLocationDeviation) {
        if (resultAdapter != null && viewPager != null) {
            // Only the currently visible page is rebound.
            int index = viewPager.getCurrentItem();
            Location2 gpsPosition = null;
            if(lastLocation != null){
                // The position is wrapped as a `Location2` with an empty name. Longitude comes
                // before latitude, the same argument order used elsewhere for this constructor.
                gpsPosition = new Location2("",lastLocation.getLongitude(), lastLocation.getLatitude());
            }
            // The position is null until a first `FOUND` result arrives.
            resultAdapter.bindPage(index, gpsPosition, ignoreLocationDeviation);
        }
    }

//---------------------------------------------------------------------------------------------------------------
//      handle pager
//---------------------------------------------------------------------------------------------------------------

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Rebinding on page selection keeps each page matched to the latest position.
        updateResults(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


}
