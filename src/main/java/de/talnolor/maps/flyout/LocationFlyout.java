/*
 * Builds the map flyout for one location: a header with icon and product lines, a footer of action
 * buttons, and at most one content, chosen in order as a departure grid from the location's keyed
 * items, a web page, or a station table fragment. The constructor builds the footer, then the
 * content, then the header, and the last two must stay in that order because the header calls
 * hasContent, which checks the stationTable that setupContent creates. Footer taps come back
 * through FlyoutClickListener to the package methods below. onShow starts loading the page or
 * table, onHide blanks the page, and a ReachabilityLayer made on demand is hidden on visibility
 * changes and destruction.
 */
package de.talnolor.maps.flyout;

import android.annotation.SuppressLint;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.talnolor.android.R;
import de.talnolor.android.ViewFactory;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.ConnectionGrid;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request2.TripRequestBuilder;
import de.talnolor.export.ExportDispatcher;
import de.talnolor.export.ExportJob;
import de.talnolor.main.RecentStations;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.tile2.ReachabilityLayer;
import de.talnolor.maps.view.LocationFlyoutHeaderView;
import de.talnolor.net.UrlBuilder;
import de.talnolor.ui.stationtable.screens.StationTableRequestScreen;
import de.talnolor.ui.stationtable.screens.StationTableScreen;
import de.talnolor.ui.stationtable.view.StationTableFragment;
import de.talnolor.ui.view.DynamicDataGridLayout;
import de.talnolor.utils.MobilityMapUtils;
import de.talnolor.utils.ViewUtils;

import java.util.List;

public class LocationFlyout extends Flyout
{

    private final AppContextProvider appContext;
    /**
     * mapScreen and location are package-visible because FlyoutClickListener reads them.
     */
    final BasicMapScreen mapScreen;
    final Location2 location;
    private LocationFlyoutHeaderView headerView;
    private View footerView;
    private String url;
    private StationTableFragment stationTable;
    private WebView webView;
    /**
     * webContainer and progressBar stay null unless setupWebView built a web view;
     * FlyoutChromeClient updates both while a page loads.
     */
    ViewGroup webContainer;
    ProgressBar progressBar;
    private ImageView expandIcon;
    private ImageView collapseIcon;
    private LinearLayout departuresLayout;
    /**
     * Set by the first onShow that refreshes the station table, so later shows reuse the loaded
     * departures.
     */
    private boolean stationTableLoaded;
    /**
     * Created by the first showReachability call and dropped again once its hide returns true.
     */
    private ReachabilityLayer reachabilityLayer;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setupFooter attaches it.
     */
    private View.OnClickListener clickListener = new FlyoutClickListener(this);

    public LocationFlyout(AppContextProvider appContext, @NonNull Location2 location, @NonNull BasicMapScreen mapScreen)
    {
        super(appContext.getContext());
        this.appContext = appContext;
        this.location = location;
        this.mapScreen = mapScreen;
        // setupContent must run before setupHeader: the header removes its expand icon through
        // hasContent, which also counts a stationTable built in setupContent.
        this.setupFooter();
        this.setupContent();
        this.setupHeader();
    }

    final void showShare()
    {
        ExportJob job = ExportJob.createShareLocation(appContext.getContext(), location);
        job.execute(new ExportDispatcher(appContext.getContext()));
    }

    private boolean hasStationData()
    {
        // Station data counts as present for type index 98 or for any location with a coordinate
        // string; the header's product lines, the departures button and the other footer actions
        // all depend on it.
        return location.getTypeIndex() == 98 || location.getCoordString() != null;
    }

    private void setupHeader()
    {
        headerView = new LocationFlyoutHeaderView(context);
        headerView.setLocation(location);
        expandIcon = (ImageView) headerView.findViewById(R.id.image_map_flyout_mobilitymap_expand);
        // Without content there is nothing to expand, so the expand icon is removed; the collapse
        // icon only appears once the flyout is shown.
        if (!hasContent())
        {
            expandIcon.setVisibility(View.GONE);
        }
        collapseIcon = (ImageView) headerView.findViewById(R.id.image_map_flyout_mobilitymap_collapse);
        collapseIcon.setVisibility(View.GONE);
        View divider = headerView.findViewById(R.id.divider_top);
        LinearLayout lines = (LinearLayout) headerView.findViewById(R.id.scroll_map_flyout_mobilitymap_loc_prod_lines);
        if (lines != null)
        {
            int numLines = 0;
            // Product lines are filled only for type index 1 with station data and at least one
            // product; otherwise numLines stays 0 and both the line strip and its divider are
            // hidden.
            if (hasStationData() && location.getTypeIndex() == 1 && location.getProducts().size() > 0)
            {
                numLines = MobilityMapUtils.populateProductLines(location, appContext.getContext(), lines);
            }
            lines.setVisibility(numLines > 0 ? View.VISIBLE : View.GONE);
            ViewUtils.setVisible(divider, numLines > 0);
        }
    }

    private void setupFooter()
    {
        footerView = View.inflate(appContext.getContext(), R.layout.haf_flyout_mobilitymap_location_footer, null);
        View close = footerView.findViewById(R.id.button_map_flyout_mobilitymap_close);
        if (close != null)
        {
            close.setOnClickListener(clickListener);
        }
        View dep = footerView.findViewById(R.id.button_map_flyout_mobilitymap_stboard);
        if (dep != null)
        {
            // This button becomes INVISIBLE rather than GONE, so it still takes its place in the
            // footer layout.
            if (location.getTypeIndex() == 1 && hasStationData())
            {
                dep.setOnClickListener(clickListener);
            }
            else
            {
                dep.setVisibility(View.INVISIBLE);
            }
        }
        View reachability = footerView.findViewById(R.id.button_map_flyout_mobilitymap_reachability);
        // The visibility set here is combined with the setActionVisible calls below, which can
        // still remove the same button, so a button stays only when both checks allow it; for
        // example sharing enabled in AppConfig but no station data leaves the share button GONE.
        ViewUtils.setVisible(reachability, mapScreen.setupToolbar().getReachability() != null);

        View shareLocation = footerView.findViewById(R.id.button_map_flyout_mobilitymap_share);
        ViewUtils.setVisible(shareLocation, AppConfig.getInstance().exportsLocations());

        View filter = footerView.findViewById(R.id.button_map_flyout_mobilitymap_livemap_filter);
        LiveMap liveMap = mapScreen.setupToolbar().getLiveMap();
        boolean filterEnabled = liveMap != null && liveMap.getStationFilter();
        boolean filterButton = filterEnabled && liveMap.getStationFilterAsButton();
        if (filter != null)
        {
            ViewUtils.setVisible(filter, filterButton);
            filter.setOnClickListener(clickListener);
        }
        // When the station filter is configured without a button, location search is switched on
        // directly instead.
        if (filterEnabled && !filterButton)
        {
            mapScreen.setLocationSearchEnabled(true);
        }

        setActionVisible(R.id.button_map_flyout_mobilitymap_reachability, location.isComplete());
        setActionVisible(R.id.button_map_flyout_mobilitymap_as_destination, location.isComplete());
        setActionVisible(R.id.button_map_flyout_mobilitymap_as_start, location.isComplete());
        setActionVisible(R.id.button_map_flyout_mobilitymap_livemap_filter, true);
        setActionVisible(R.id.button_map_flyout_mobilitymap_share, true);
    }

    /**
     * Attaches the shared listener when visible is true and station data exists, otherwise sets
     * the view GONE; it never sets a view VISIBLE, and a missing view is skipped.
     */
    private void setActionVisible(@IdRes int idRes, boolean visible)
    {
        View v = footerView.findViewById(idRes);
        if (v != null)
        {
            if (visible && hasStationData())
            {
                v.setOnClickListener(clickListener);
            }
            else
            {
                v.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupContent()
    {
        // Content is chosen in a fixed order: keyed items win, then a web page if setupWebView
        // finds a URL, and only then a station table for type index 1; other locations get no
        // content.
        if (location.getKeyedItems() != null && !location.getKeyedItems().isEmpty())
        {
            this.buildDepartureGrid();
        }
        else if (!setupWebView())
        {
            if (location.getTypeIndex() == 1)
            {
                DestinationSearchParams searchRequest = new DestinationSearchParams(location, new DateTime(), true);
                this.stationTable = new StationTableFragment(appContext, mapScreen, mapScreen, searchRequest);
                // The table starts in its loading state; onShow triggers its first refresh.
                this.stationTable.setLoading(true);
                // Unless persistent settings are requested, the grouped list and countdown display
                // come from AppConfig, with grouped on and countdown off by default.
                if (!AppConfig.getInstance().getBoolean("STATION_FLYOUT_USE_PERSISTENT_SETTINGS", false))
                {
                    stationTable.setAlternateList(AppConfig.getInstance().getBoolean("STATION_FLYOUT_GROUPED_DEPARTURES", true));
                    stationTable.setExtendedInfo(AppConfig.getInstance().getBoolean("STATION_FLYOUT_COUNTDOWN_DEPARTURES", false));
                }
            }
        }
    }

    private void buildDepartureGrid()
    {
        // Each ConnectionGrid of every keyed list becomes one DynamicDataGridLayout stacked
        // vertically, in the order the map returns its values.
        if (location.getKeyedItems() != null && !location.getKeyedItems().isEmpty())
        {
            departuresLayout = new LinearLayout(this.appContext.getContext());
            departuresLayout.setOrientation(LinearLayout.VERTICAL);
            for (List<ConnectionGrid> grids : this.location.getKeyedItems().values())
            {
                for (ConnectionGrid grid : grids)
                {
                    DynamicDataGridLayout dataGrid = new DynamicDataGridLayout(this.appContext.getContext());
                    dataGrid.setDataGrid(grid);
                    departuresLayout.addView(dataGrid);
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private boolean setupWebView()
    {
        // The location suffix is tried as URL first; the STBOARD_WEBVIEW template is read only for
        // type index 1 when the suffix is empty. For example a template "x${input}y" and location
        // number 42 give "x42y" before the language is resolved.
        url = location.getSuffix();
        if (TextUtils.isEmpty(url) && location.getTypeIndex() == 1 &&
                AppConfig.getInstance().hasKey("STBOARD_WEBVIEW"))
        {
            url = AppConfig.getInstance().getString("STBOARD_WEBVIEW", "");
            if (!TextUtils.isEmpty(url))
            {
                url = url.replace("${input}", location.getNumber() + "");
                url = UrlBuilder.resolveLanguage(appContext.getContext(), url);
            }
        }
        boolean available = !TextUtils.isEmpty(url);
        if (available)
        {
            webView = new WebView(appContext.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            // The real URL is loaded in onShow and replaced by about:blank in onHide, so the page
            // only loads while the flyout is shown.
            webView.loadUrl("about:blank");

            // The container holds the web view at full size with the large progress bar centered
            // on top of it; getContentView returns this container.
            webContainer = new FrameLayout(context);
            webContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            progressBar = ViewFactory.createLargeProgressBar(context);
            FrameLayout.LayoutParams loaderLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loaderLayoutParams.gravity = Gravity.CENTER;
            webContainer.addView(progressBar, loaderLayoutParams);
            webView.setWebChromeClient(new FlyoutChromeClient(this));
        }

        return available;
    }

    private boolean hasContent()
    {
        // Checks the same sources as setupContent, but only whether the STBOARD_WEBVIEW key
        // exists, not whether its value is empty; during construction stationTable is already set
        // because setupContent ran first.
        return location.getKeyedItems() != null && !location.getKeyedItems().isEmpty() ||
                !TextUtils.isEmpty(location.getSuffix()) ||
                location.getTypeIndex() == 1 && AppConfig.getInstance().hasKey("STBOARD_WEBVIEW") ||
                stationTable != null;
    }

    public void setIconResource(@DrawableRes int resId)
    {
        if (headerView != null)
        {
            ImageView imageView = (ImageView) headerView.findViewById(R.id.image_map_flyout_mobilitymap_loc_icon);
            if (imageView != null)
            {
                imageView.setImageResource(resId);
            }
        }
    }

    @NonNull
    @Override
    public TalnolorDataTypes.FlyoutType getType()
    {
        return TalnolorDataTypes.FlyoutType.LOCATION;
    }

    @NonNull
    @Override
    public View getHeaderView()
    {
        return headerView;
    }

    @Override
    public View getContentView()
    {
        // The departure grid takes precedence; otherwise this is the web container or null, and a
        // station table is offered through getFragment instead.
        return departuresLayout != null ? departuresLayout : webContainer;
    }

    @Override
    public Fragment getFragment()
    {
        return stationTable;
    }

    @Override
    public View getFooterView()
    {
        return footerView;
    }

    @Override
    public void onVisibilityChanged(boolean visible)
    {
        super.onVisibilityChanged(visible);
        LiveMap liveMap = mapScreen.setupToolbar().getLiveMap();
        // Location search is switched off when the station filter is configured and either has no
        // button or search is currently active.
        boolean filterVisible = liveMap != null && liveMap.getStationFilter() && (!liveMap.getStationFilterAsButton() || mapScreen.isLocationSearchActive());
        if (filterVisible)
        {
            mapScreen.setLocationSearchEnabled(false);
        }

        // hide returns false once after the layer added its overlay, so the reference is kept in
        // that case and only dropped when hide releases the layer.
        if (reachabilityLayer != null && reachabilityLayer.hide())
        {
            reachabilityLayer = null;
        }
    }

    @Override
    public void onShow()
    {
        super.onShow();
        // The web page is reloaded on every show, while the station table is refreshed only on the
        // first show.
        if (webView != null && !TextUtils.isEmpty(url))
        {
            webView.loadUrl(url);
        }
        else if (stationTable != null && !stationTableLoaded)
        {
            stationTableLoaded = true;
            stationTable.refreshIfInitial(false);
        }
        expandIcon.setVisibility(View.GONE);
        collapseIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide()
    {
        super.onHide();
        if (webView != null)
        {
            webView.loadUrl("about:blank");
        }
        // Without content the expand icon stays GONE even after hiding.
        if (hasContent())
        {
            expandIcon.setVisibility(View.VISIBLE);
            collapseIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (reachabilityLayer != null && reachabilityLayer.hide())
        {
            reachabilityLayer = null;
        }
    }

    final void showDepartures(boolean saveStation)
    {
        // When saveStation is true the location goes into recent stations unless its type index is
        // 102.
        if (saveStation && location.getTypeIndex() != 102)
        {
            RecentStations.saveStation(location);
        }
        DestinationSearchParams searchRequest = new DestinationSearchParams(location, new DateTime(), true);
        StationTableRequestScreen requestScreen = new StationTableRequestScreen(appContext);
        StationTableScreen resultScreen = StationTableScreen.createView(appContext, requestScreen, searchRequest);
        resultScreen.setupToolbar();
        // The request screen is pushed first, then the result screen is pushed together with that
        // request screen.
        appContext.getTalnolorApp().pushScreen(requestScreen, null, "departure", 12);
        appContext.getTalnolorApp().pushScreenWith(resultScreen, requestScreen, "departure", 7);
    }

    final void showReachability()
    {
        // A layer dropped after hide is created anew here; an existing one is reused for the new
        // request.
        if (reachabilityLayer == null)
        {
            reachabilityLayer = new ReachabilityLayer(context, mapScreen);
        }
        reachabilityLayer.requestReachability(location);
    }

    final void applySelection(Location2 start, Location2 target)
    {
        // main is the start when one is given, otherwise the target; the footer buttons pass
        // exactly one of the two.
        Location2 main = start == null ? target : start;
        if (main != null)
        {
            // Only locations with a coordinate string and both coordinates non-zero are saved to
            // recent stations.
            if (main.getCoordString() != null && main.getXCoord() != 0 && main.getYCoord() != 0)
            {
                RecentStations.saveStation(main);
            }
            // With a callback from configure, the start is reported with offsetX and the target
            // with offsetY, and no search is started.
            if (content != null)
            {
                if (start != null)
                {
                    content.onResult(start, offsetX);
                }
                if (target != null)
                {
                    content.onResult(target, offsetY);
                }
            }
            else
            {
                JourneyRequest request;
                int callbackCode;
                TripRequestBuilder builder = new TripRequestBuilder();
                request = builder.getRequest();
                // Without a callback a trip search starts instead: for example the as-destination
                // button calls applySelection(null, location), so main becomes the target and the
                // callback code is 100.
                if (start != null)
                {
                    request.setStartLocation(main);
                    callbackCode = 200;
                }
                else
                {
                    request.setTarget(main);
                    callbackCode = 100;
                }
                builder.setRequest(request);
                this.appContext.getTalnolorApp().startSearch(request, true, callbackCode, false,false);
            }
        }
    }

    final void setStationFilter(boolean on)
    {
        mapScreen.setLocationSearchEnabled(on);
        mapScreen.showNotificationHint(on ? R.string.haf_descr_map_livemap_stationfilter_on : R.string.haf_descr_map_livemap_stationfilter_off);
        LiveMap liveMap = mapScreen.setupToolbar().getLiveMap();
        // The filter button's selected state follows on only when the filter is configured as a
        // button.
        if (liveMap != null && liveMap.getStationFilter() && liveMap.getStationFilterAsButton() && footerView != null)
        {
            View v = footerView.findViewById(R.id.button_map_flyout_mobilitymap_livemap_filter);
            if (v != null)
            {
                v.setSelected(on);
            }
        }
    }
}
