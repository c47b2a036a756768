/*
 * Drives the live vehicle layer of a map screen. The constructor builds a LiveMapFilter from the
 * toolbar's LiveMap configuration, registers a lifecycle listener and a touch listener, and
 * creates the optional network tile layer. updateMode decides whether the station updater and map
 * refresher run, based on isActive, which is true when the feature is enabled or a station filter
 * applies. setEnabled and setLiveMode call it only while the screen is resumed; otherwise resume
 * applies it later. Markers, zoom, viewport points, request time and the selected key are package
 * fields that the listeners and updater classes read and write.
 */
package de.talnolor.maps.livemap;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection3;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.framework.Command;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.control.MapController;
import de.talnolor.maps.listener.MapEventListener;
import de.talnolor.maps.listener.MapListener;
import de.talnolor.maps.livefollow.FollowController;
import de.talnolor.maps.livefollow.ProductIconFactory;
import de.talnolor.maps.overlay2.LineNumberMode;
import de.talnolor.maps.overlay2.LiveMapFilter;
import de.talnolor.maps.overlay2.MapUpdateListener;
import de.talnolor.maps.overlay2.TrinasMode;
import de.talnolor.maps.overlay.MapItem;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.LiveMapHintDialog;
import de.talnolor.maps.screen.LiveMapPageProvider;
import de.talnolor.maps.tile2.HaitiTileLayer;
import de.talnolor.maps.view.LiveMapButton;
import de.talnolor.maps.view.LiveMapHistoricPanel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveMapController implements MapUpdateListener
{

    final AppContextProvider app;

    final MapController mapView;

    final BasicMapScreen screen;

    private Command historicFlyout;

    private boolean enabled;

    private LiveMapPageProvider screenController;

    private LiveMapHistoricPanel infoView;

    private volatile boolean liveModeOn;

    private Location2 stationFilter;

    private HaitiTileLayer networkFilter;

    /**
     * Product filter built in setupFilter, where this controller is set as its MapUpdateListener.
     */
    LiveMapFilter productFilter;

    /**
     * Time at which vehicle positions are evaluated; collectNearby in the touch listener falls
     * back to the current time while this is null.
     */
    DateTime requestTime;

    /**
     * markerKey of the journey whose flyout was opened by a tap; reset clears it.
     */
    String currentKey;

    boolean refreshing;

    /**
     * Vehicle markers keyed by markerKey; ConcurrentHashMap iterators allow clearMarkers to remove
     * entries while iterating.
     */
    Map<String, MapItem> markers = new ConcurrentHashMap<>();

    ProductIconFactory trainStyles;

    FollowController flyoutPresenter;

    StationUpdater stationUpdater = new StationUpdater(this);

    MapRefresher refresher = new MapRefresher(this);

    /**
     * Locations from the last viewport change that held at least two points.
     */
    volatile GeoPoint[] mapItems;

    /**
     * Zoom from the last viewport change; updateMarker switches to the line-number icon at 10 or
     * above.
     */
    volatile float zoom = 0f;

    /**
     * Set by the lifecycle listener on resume and pause; viewport changes refresh stations only
     * while this is true.
     */
    volatile boolean resumed = false;

    /**
     * Bound to the main Looper, so anything posted here runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    int timeOffset = 1;

    LiveMapFilterState filterController = new LiveMapFilterState(this);

    private MapEventListener lifecycleListener = new LiveMapLifecycleListener(this);

    private MapListener touchListener = new LiveMapTouchListener(this);

    public LiveMapController(BasicMapScreen screen, AppContextProvider app, MapController mapView, LiveMapButton liveButton)
    {
        this.app = app;
        this.screen = screen;
        this.mapView = mapView;
        filterController.setButton(liveButton);

        this.screen.addScreenListener(this.lifecycleListener);
        this.screen.addMapListener(this.touchListener);

        setupFilter();
        historicFlyout = new Command(app.getContext().getString(R.string.haf_livemap_historic_title), Command.STYLE_DEFAULT, 4);
        flyoutPresenter = new FollowController(screen, this);

        // The network tile layer exists only when the toolbar provides a network layer;
        // updateNetworkFilter and onMapChanged both check networkFilter for null.
        if (screen.setupToolbar() != null && screen.setupToolbar().getNetworkLayer() != null)
        {
            networkFilter = new HaitiTileLayer(app.getContext(), screen.setupToolbar().getNetworkLayer(), this.screen);
            networkFilter.setLayers(new HashSet<>(Arrays.asList("network")));
            networkFilter.setRefreshInterval(500);
        }
    }

    /**
     * Derives filter defaults from the LiveMap configuration, which may be null. The
     * trains-without-realtime mode is set only when the configuration offers that option, line
     * numbers become Activated or NotAvailable, and the network layer is switched off when there
     * is no configuration or no network layer. Persisted settings are loaded after these defaults,
     * so they override them when persistence is on.
     */
    private void setupFilter()
    {
        LiveMap liveMap = this.screen.setupToolbar().getLiveMap();
        productFilter = new LiveMapFilter("normal", liveMap);
        productFilter.setProducts(liveMap != null ? liveMap.getProducts() : null);
        trainStyles = new ProductIconFactory(app.getContext(), liveMap != null ? liveMap.getProducts() : null);
        if (liveMap != null)
        {
            if (liveMap.getOptionTrainsWithoutRealtime())
            {
                if (liveMap.getTrainsWithoutRealtimeActivated())
                {
                    productFilter.setTrinasMode(TrinasMode.Activated);
                }
                else
                {
                    productFilter.setTrinasMode(TrinasMode.Deactivated);
                }
            }
        }
        if (liveMap != null && liveMap.getOptionTrainNumbers())
        {
            productFilter.setLineNumberMode(LineNumberMode.Activated);
        }
        else
        {
            productFilter.setLineNumberMode(LineNumberMode.NotAvailable);
        }
        if (liveMap == null || this.screen.setupToolbar().getNetworkLayer() == null)
        {
            productFilter.setNetworkLayer(false);
        }

        // Live mode starts enabled only if the configuration enables it and the filter state holds
        // neither a connection nor a journey filter.
        setEnabled(liveMap != null && liveMap.isEnabled() && !this.filterController.hasConnectionFilter() && !this.filterController.hasJourneyFilter());
        if (this.screen.setupToolbar().isSaveSettingsPersistent())
        {
            productFilter.loadSettings(app.getContext());
        }
        productFilter.setListener(this);
        screenController = new LiveMapPageProvider(app, this.screen, productFilter, this, this.screen.setupToolbar());
        this.screen.addOverlayLayer(screenController);
    }

    public LiveMapFilter getMapModel()
    {
        return productFilter;
    }

    public void setRefreshing(boolean refreshing)
    {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing()
    {
        return refreshing;
    }

    public void reset()
    {
        currentKey = null;
        refresher.reset();
    }

    /**
     * The new value takes effect at once only while the screen is resumed; otherwise resume later
     * runs updateMode with the stored value.
     */
    public void setEnabled(boolean b)
    {
        this.enabled = b;
        if (this.screen.isResumed())
        {
            updateMode();
        }
    }

    /**
     * When inactive, the updaters are stopped and all markers are cleared, a journey flyout is
     * closed and the historic panel is hidden.
     */
    private void updateMode()
    {
        if (isActive())
        {
            startLive();
        }
        else
        {
            stopLive();
            clearMarkers();
        }
    }

    /**
     * Removes each marker's vehicle from the map view by its journey and then drops the entry; a
     * journey flyout that is still open is closed by showing a null flyout.
     */
    public void clearMarkers()
    {
        for (Map.Entry<String, MapItem> entry : markers.entrySet())
        {
            String key = entry.getKey();
            MapItem item = entry.getValue();
            if (item != null)
            {
                MapDownloadItem context = item.getMapContext();

                mapView.removeVehicle(context.getNetwork());
            }
            if (key != null)
            {
                markers.remove(key);
            }
        }
        if (this.screen.getFlyoutType() == TalnolorDataTypes.FlyoutType.JOURNEY)
        {
            this.screen.showFlyout(null);
        }
        if (infoView != null)
        {
            infoView.hide();
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * A station filter keeps live updates running even when the feature itself is disabled.
     */
    final boolean isActive()
    {
        return (enabled || getStationFilter() != null);
    }

    /**
     * Converts a 32-step compass index to degrees: index times 360/32, minus 90, negated, then
     * wrapped into 0 to 360. Example: index 16 gives 180, minus 90 is 90, negated is -90, plus 360
     * is 270; index 0 gives 90.
     */
    public float computeHeading(int compass)
    {
        float heading = (((compass * 360f / 32) - 90) * -1);
        if (heading < 0)
        {
            heading += 360f;
        }

        // Declination is a constant zero, so the subtraction and wrap below leave the heading as
        // computed above.
        float declination = 0f;
        if (declination > 360)
        {
            declination -= 360f;
        }
        else if (declination < 0)
        {
            declination += 360f;
        }
        heading -= declination;
        if (heading < 0)
        {
            heading += 360f;
        }
        else if (heading > 360)
        {
            heading -= 360f;
        }

        return heading;
    }

    /**
     * The historic command is added only if the configuration has historic mode, and stopLive
     * removes it in every case, so repeated start and stop never leave it behind.
     */
    private void startLive()
    {
        new LiveMapHintDialog(app, this.screen.setupToolbar().getLiveMap()).showHintIfNeeded();

        stationUpdater.start();
        refresher.start();
        if (this.screen.setupToolbar().getLiveMap() != null && this.screen.setupToolbar().getLiveMap().getHistoricMode())
        {
            this.screen.addItem(historicFlyout);
        }
    }

    private void stopLive()
    {
        stationUpdater.stop();
        refresher.stop();
        this.screen.removeItem(historicFlyout);
    }

    /**
     * On resume, the layer is attached only if the filter has the network layer enabled; on pause,
     * it is always detached.
     */
    private void updateNetworkFilter(boolean resume)
    {
        if (networkFilter != null)
        {
            if (productFilter.isNetworkLayer() && resume)
            {
                this.screen.addToMapView(networkFilter);
            }
            else
            {
                this.screen.removeFromMapView(networkFilter);
            }
        }
    }

    /**
     * MapUpdateListener callback from the product filter: saves settings when persistence is on,
     * then shows or hides the network tile layer to match the filter, whether or not the screen is
     * resumed.
     */
    @Override
    public void onMapChanged()
    {
        if (this.screen.setupToolbar().isSaveSettingsPersistent())
        {
            productFilter.saveSettings(app.getContext());
        }
        if (networkFilter != null)
        {
            if (productFilter.isNetworkLayer())
            {
                networkFilter.setVisible(true);
                this.screen.addToMapView(networkFilter);
            }
            else
            {
                networkFilter.setVisible(false);
                this.screen.removeFromMapView(networkFilter);
            }
        }
    }

    /**
     * Matches the historic command by identity. For it, the method returns true even when the
     * panel's container is absent, so the command counts as handled. The panel is created on first
     * use and toggled between show and hide by its playing state.
     */
    public boolean handleHistoricTap(Command command)
    {
        if (command == historicFlyout)
        {
            if (infoView == null)
            {
                infoView = new LiveMapHistoricPanel(app, this.screen, this);
            }
            if (infoView.isContainerPresent())
            {
                if (infoView.isPlaying())
                {
                    infoView.hide();
                }
                else
                {
                    infoView.show();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * With refresh set, the station updater is refreshed before the new time and offset are
     * stored; timeOffset starts at 1.
     */
    public void setRequestTime(DateTime time, int timeOffset, boolean refresh)
    {
        if (refresh)
        {
            stationUpdater.refresh();
        }
        this.requestTime = time;
        this.timeOffset = timeOffset;
    }

    /**
     * Icon variant 3 is used at zoom 10 or above with line numbers Activated, otherwise 0; for
     * example zoom 12 gives 3 and zoom 9.5 gives 0.
     */
    void updateMarker(MapItem mapItem)
    {
        mapItem.setIconResource(this.zoom >= 10 && productFilter.getLineNumberMode() == LineNumberMode.Activated ? 3 : 0, app.getContext());
    }

    public void onTrainSelected(Connection standort, Connection3 zug)
    {
        filterController.setFilters(standort, zug);
    }

    /**
     * Key for markers and currentKey: the journey name followed by its times description. Two
     * journeys with the same name and times therefore share one key.
     */
    String markerKey(Journey connection)
    {
        return connection.getName() + connection.getTimes().describe();
    }

    /**
     * Pause stops the updaters but keeps the markers, unlike updateMode when the controller is
     * inactive.
     */
    final void resume()
    {
        updateMode();
        updateNetworkFilter(true);
    }

    final void pause()
    {
        stopLive();
        updateNetworkFilter(false);
    }

    /**
     * Live mode can change getStationFilter when the station filter is shown as a button, so the
     * mode is re-evaluated; while enabled, isActive is already true and nothing changes.
     */
    public void setLiveMode(boolean liveMode)
    {
        this.liveModeOn = liveMode;
        stationUpdater.refresh();
        if (!this.enabled && this.screen.isResumed())
        {
            updateMode();
        }
    }

    public boolean isLiveMode()
    {
        return liveModeOn;
    }

    /**
     * Returns null without a configuration. When no explicit station filter is stored and the
     * configuration has station filtering, the screen's current selection is the filter, provided
     * the filter is not a button or live mode is on. Otherwise the stored filter, possibly null,
     * is returned.
     */
    @Nullable
    final Location2 getStationFilter()
    {
        LiveMap config = this.screen.setupToolbar().getLiveMap();
        if (config == null)
        {
            return null;
        }
        if (stationFilter == null && config.getStationFilter() && (!config.getStationFilterAsButton() || isLiveMode()))
        {
            return screen.getSelection();
        }
        return stationFilter;
    }
}
