package de.talnolor.maps.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection3;
import de.talnolor.data.Connection;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.StopItem;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.CommandListener;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.MapPinType;
import de.talnolor.maps.MapTileSource;
import de.talnolor.maps.MapViewFactory;
import de.talnolor.maps.PolylineStyle;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.control.MapController;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.overlay2.MapOverlayFactory;
import de.talnolor.maps.overlay2.MapOverlays;
import de.talnolor.maps.overlay2.QuickSelectionManager;
import de.talnolor.maps.layer.MapEvent;
import de.talnolor.maps.layer.MapEventType;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.listener.MapEventListener;
import de.talnolor.maps.listener.MapListener;
import de.talnolor.maps.livemap.FlyoutController;
import de.talnolor.maps.livemap.FlyoutState;
import de.talnolor.maps.livemap.LiveMapController;
import de.talnolor.maps.livemap.MapHintManager;
import de.talnolor.maps.livemap.MapLayerManager;
import de.talnolor.maps.livemap.MapModeSwitcher;
import de.talnolor.maps.livemap.SelectedLocationMarker;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.view.BasicMapContent;
import de.talnolor.maps.view.BasicMapFooterView;
import de.talnolor.maps.view.BasicMapHeaderView;
import de.talnolor.maps.view.DefaultMapContentDialog;
import de.talnolor.maps.view.DefaultMapContentToggle;
import de.talnolor.maps.view.LiveMapButton;
import de.talnolor.maps.view.MobilityMapShortcutView;
import de.talnolor.search.callback.RequestCallback;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.TaggedViewLayouter;
import de.talnolor.utils.MobilityMapUtils;
import de.talnolor.utils.ViewUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Screen showing a map together with optional header, footer and content views.
 */
public class BasicMapScreen extends BaseDialogFragment {

    private static final int HAF_SCREEN_MAP = R.layout.haf_screen_map;
    private static final int HAF_SCREEN_MAP_PREVIEW = R.layout.haf_screen_map_preview;
    /**
     * Overlays available in the map
     */
    List<MapOverlays> overlays;
    public BasicMapContent mapContent;
    private BasicMapHeaderView header;
    private BasicMapFooterView footer;
    /**
     * Shows hints on the map.
     */
    MapHintManager hintManager;
    protected FlyoutController flyoutManager;
    MobilityMapShortcutView fastSelector;
    /**
     * Listeners notified about lifecycle events of this screen
     */
    private List<MapEventListener> screenListeners;
    List<MapListener> mapListeners;
    private ViewGroup loadingIndicator;
    private MapLayerManager fastSelectorController;
    MapConfig mapConfig;
    MapModeSwitcher mapDataHelper;
    protected MapController mapView;
    private MapScreenOptions modeController;
    LiveMapController mapInteraction;
    protected SelectedLocationMarker selectionHolder;
    private RelativeLayout additionalContent;
    private QuickSelectionManager layerFilter;
    private RequestCallback flyoutAnchor;
    protected int flyoutOffsetX;
    protected int flyoutOffsetY;
    protected int flyoutOffsetZ;
    private boolean interactive = AppConfig.getInstance().isInteractiveMap();
    /**
     * Zero means no layout resource, so the view given to the constructor, if any, is used.
     */
    private int headerLayoutRes = 0;
    private int footerLayoutRes = 0;
    private int contentLayoutRes = 0;

    private View previewClickReceiver;
    private boolean hasPreviewClickListener = false;
    private View.OnClickListener clickListener;
    private String previewDescription;
    private MapPresenter presenter;
    ViewGroup rootView;
    GeoPoint selectedLocation;

    /**
     * Creates a map screen with the given content, header and footer views.
     *
     * @param application Application that is holding this object
     */
    public BasicMapScreen(@Nullable String mapName, AppContextProvider application, BaseDialogFragment parent, BasicMapContent content, BasicMapHeaderView basicHeader, BasicMapFooterView basicFooter) {
        super(application);
        this.mapContent = content;
        this.header = basicHeader;
        this.footer = basicFooter;
        // A null map name falls back to "default".
        initialize(mapName == null ? "default" : mapName, parent);
    }

    /**
     * Creates a map with a null config just to read its id. Any exception yields null.
     */
    public static String getDefaultMapId(Context context) {
        String defaultMap = null;
        try {
            defaultMap = MapViewFactory.getInstance().createMap(context, null).getLicenseInfo();
        } catch (Exception e) {
        }
        return defaultMap;
    }

    /**
     * Other option styles, including a missing one, yield no map content.
     */
    public static BasicMapContent createMapContent(Context context) {
        if ("DIALOG".equals(AppConfig.getInstance().getMapOptionStyle())) {
            return new DefaultMapContentDialog(context);
        } else if ("TOGGLE".equals(AppConfig.getInstance().getMapOptionStyle())) {
            return new DefaultMapContentToggle(context);
        } else {
            return null;
        }
    }

    /**
     * Default constructor to create a map
     *
     * @param application      Application holding this object
     * @param androidComponent the parent screen
     */
    public BasicMapScreen(AppContextProvider application, BaseDialogFragment androidComponent) {
        this(null, application, androidComponent);
    }

    /**
     * Creates a new map screen with the default map content
     *
     * @param mapName          Name of the mapview to use on this screen
     * @param application      Application holding this object
     * @param androidComponent the parent screen
     */
    public BasicMapScreen(@Nullable String mapName, AppContextProvider application, BaseDialogFragment androidComponent) {
        // The content may be null, depending on the configured option style.
        this(mapName, application, androidComponent, createMapContent(application.getContext()), null, null);
    }

    /**
     * Sets up the map and its helpers.
     */
    private void initialize(@NonNull String mapName, BaseDialogFragment androidComponent) {
        mapConfig = MapConfig.getInstance(talnolorContext.getContext(), mapName);
        layerFilter = new QuickSelectionManager(mapConfig);
        presenter = new MapPresenter(this, talnolorContext, this, androidComponent);
        // The presenter is reset before it becomes the item listener.
        presenter.reset();
        setItemListener(presenter);

        // The map view must exist before the helpers below, which receive it.
        mapView = MapViewFactory.getInstance().createMap(getContext(), mapConfig);
        mapView.setListener(new MapListenerRelay(this));

        mapListeners = new LinkedList<>();
        screenListeners = new LinkedList<>();
        overlays = new LinkedList<>();
        modeController = new MapScreenOptions(this);
        mapDataHelper = new MapModeSwitcher(getContext(), this, mapView, modeController);
        LiveMapButton liveMapButton = null;
        // Only content passed to the constructor is searched for the live map button. Content
        // inflated later from a layout resource is not.
        if (mapContent != null) {
            liveMapButton = (LiveMapButton) mapContent.findViewById(R.id.button_map_live_map);
        }
        mapInteraction = new LiveMapController(this, talnolorContext, mapView, liveMapButton);
        selectionHolder = new SelectedLocationMarker(getContext(), mapView);
        fastSelectorController = new MapLayerManager(talnolorContext, mapConfig, this, layerFilter);
        hintManager = new MapHintManager(talnolorContext);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (mapView != null) {
            // The map view is destroyed at the latest when this object is collected.
            mapView.clearMap();
        }
    }

    @Override
    public CommandListener getItemListener() {
        return getRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused. On later calls it is only detached from its
        // old parent, which the else branch does, because a view can have only one parent.
        if (rootView == null) {
            // The "preview" map name selects the preview layout. The same name check suppresses
            // the flyout controller further down.
            rootView = (ViewGroup) inflater.inflate("preview".equals(mapConfig.getName()) ? HAF_SCREEN_MAP_PREVIEW : HAF_SCREEN_MAP, container, false);

            ViewStub stubHeader = (ViewStub) rootView.findViewById(R.id.stub_map_header);
            // A header layout resource takes precedence over a header view passed to the
            // constructor. The inflated view must be a BasicMapHeaderView, otherwise this throws.
            if (headerLayoutRes != 0) {
                stubHeader.setLayoutResource(headerLayoutRes);
                View inflated = stubHeader.inflate();
                if (inflated instanceof BasicMapHeaderView) {
                    this.header = (BasicMapHeaderView) inflated;
                    header.bind(this);
                } else {
                    throw new IllegalArgumentException("Invalid header specified!");
                }
            } else if (header != null) {
                // A supplied view is first detached from any previous parent, then put in the
                // stub's place with the stub's index and layout params, so sibling order and
                // sizing are kept.
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                ViewGroup parent = (ViewGroup) stubHeader.getParent();
                int index = parent.indexOfChild(stubHeader);
                parent.removeView(stubHeader);
                parent.addView(header, index, stubHeader.getLayoutParams());
                header.bind(this);
            }
            if (header != null) {
                header.setTag(getContext().getString(R.string.haf_layouttag_map_header));
            }

            ViewStub stubFooter = (ViewStub) rootView.findViewById(R.id.stub_map_footer);
            if (footerLayoutRes != 0) {
                stubFooter.setLayoutResource(footerLayoutRes);
                View inflated = stubFooter.inflate();
                if (inflated instanceof BasicMapFooterView) {
                    this.footer = (BasicMapFooterView) inflated;
                    footer.bind(this);
                } else {
                    throw new IllegalArgumentException("Invalid header specified!");
                }
            } else if (footer != null) {
                if (footer.getParent() != null) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                ViewGroup parent = (ViewGroup) stubFooter.getParent();
                int index = parent.indexOfChild(stubFooter);
                parent.removeView(stubFooter);
                parent.addView(footer, index, stubFooter.getLayoutParams());
                footer.bind(this);
            }
            if (footer != null) {
                footer.setTag(getContext().getString(R.string.haf_layouttag_map_footer));
            }

            ViewStub stubContent = (ViewStub) rootView.findViewById(R.id.stub_map_content);
            if (contentLayoutRes != 0) {
                stubContent.setLayoutResource(contentLayoutRes);
                View inflated = stubContent.inflate();
                if (inflated instanceof BasicMapContent) {
                    this.mapContent = (BasicMapContent) inflated;
                    mapContent.bind(this, mapDataHelper, mapConfig);
                } else {
                    throw new IllegalArgumentException("Invalid header specified!");
                }
            } else if (mapContent != null) {
                if (mapContent.getParent() != null) {
                    ((ViewGroup) mapContent.getParent()).removeView(mapContent);
                }
                ViewGroup parent = (ViewGroup) stubContent.getParent();
                int index = parent.indexOfChild(stubContent);
                parent.removeView(stubContent);
                parent.addView(mapContent, index, stubContent.getLayoutParams());
                mapContent.bind(this, mapDataHelper, mapConfig);
            }
            if (mapContent != null) {
                mapContent.setTag(getContext().getString(R.string.haf_layouttag_map_content));
            }

            // Preview maps get no flyout controller, so flyoutManager stays null and every flyout
            // method below checks for that.
            if (!"preview".equals(mapConfig.getName())) {
                flyoutManager = new FlyoutController(rootView, interactive, this);
            }
            loadingIndicator = (ViewGroup) rootView.findViewById(R.id.view_map_loading_indicator);
            fastSelector = (MobilityMapShortcutView) rootView.findViewById(R.id.view_map_fastselector);
            if (fastSelector != null) {
                fastSelector.setManager(fastSelectorController);
            }
            additionalContent = (RelativeLayout) rootView.findViewById(R.id.view_map_additional_content);
            previewClickReceiver = rootView.findViewById(R.id.view_map_preview_mode_click_receiver);
            // Preview mode requested before the view existed is replayed here, now that the click
            // receiver and the views to hide are available.
            if (hasPreviewClickListener) {
                enablePreviewMode(clickListener, previewDescription);
            }
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        // Modes are shown only when a map mode exists and its system mode list flag is set.
        if (layerFilter.getMapMode() != null && layerFilter.getMapMode().getSystemModeList()) {
            modeController.showListView();
        } else {
            modeController.hideListView();
        }
        // Padding requested before the view existed is applied now. The flag is cleared either way
        // so it is applied only once.
        if (pendingPadding) {
            setMapPadding(pendingPaddingLeft, pendingPaddingTop, pendingPaddingRight, pendingPaddingBottom);
        }
        pendingPadding = false;

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Markers and the map view are released only when the config asks for clearing on destroy.
        // Otherwise the map view is kept.
        if (mapInteraction != null && mapConfig.isClearOnDestroy()) {
            mapInteraction.clearMarkers();
        }
        if (mapView != null && mapConfig.isClearOnDestroy()) {
            mapView.clearMap();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchMapEvent(MapEventType.PAUSE);
        hintManager.stopHandlers();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchMapEvent(MapEventType.RESUME);
        hintManager.startHandlers(loadingIndicator);
        // Interaction on the map view is always set to the inverse of the interactive flag, the
        // same rule setReadOnly applies.
        mapView.setInteractive(!interactive);
        updateLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (flyoutManager != null) {
            flyoutManager.updateFlyoutWidth();
        }
    }

    /**
     * Returns the request delegate for this map.
     */
    public MapPresenter getRequest() {
        return presenter;
    }

    private void updateLayout() {
        // Additional content, the fast selector and the map content are visible only while the map
        // view reports an active count of zero.
        final boolean withMarkers = mapView.getPlayServicesStatus() == 0;
        ViewUtils.setVisible(additionalContent, withMarkers);
        ViewUtils.setVisible(fastSelector, withMarkers);
        ViewUtils.setVisible(mapContent, withMarkers);
        if (!withMarkers) {
            View parent = rootView.findViewById(R.id.frag_map_container);
            // Descends through nested FrameLayouts by their first child. The loop ends at the
            // first view that is not a FrameLayout, or at null when a FrameLayout has no children.
            while (parent instanceof FrameLayout) {
                parent = ((ViewGroup) parent).getChildAt(0);
            }
            if (parent instanceof LinearLayout) {
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.haf_medium);
                int padding = getContext().getResources().getDimensionPixelSize(R.dimen.haf_medium);
                ((FrameLayout.LayoutParams) parent.getLayoutParams()).setMargins(0, margin, 0, 0);
                ((LinearLayout) parent).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                parent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.haf_background_content));
                parent.setPadding(padding, padding, padding, padding);
                parent.requestLayout();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchMapEvent(MapEventType.START);
        if (mapContent != null) {
            mapContent.onShow();
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        final String name = mapConfig.getName();
        // Only these three map names are tracked. Other names track nothing.
        if ("mobilitymap".equals(name)) {
            TrackingManager.trackScreen("mobility-map-main");
        } else if ("trafficnews".equals(name)) {
            TrackingManager.trackScreen("traffic-news-main");
        } else if ("livemap".equals(name)) {
            TrackingManager.trackScreen("live-map-main");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchMapEvent(MapEventType.STOP);
        if (mapContent != null) {
            mapContent.onHide();
        }
    }

    void showFragment(Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.replace(R.id.frag_map_container, fragment);
        trans.commit();
        // Runs the transaction immediately, so the fragment is attached when this method returns.
        manager.executePendingTransactions();
    }

    public MapConfig setupToolbar() {
        return mapConfig;
    }

    /**
     * Add an additional source of map tiles
     *
     * @param source The newly available map tiles
     */
    public synchronized void addLayer(@NonNull MapTileSource source) {
        // The overlay views are attached to the additional content only when map content exists.
        // removeLayer mirrors this, while addToMapView and removeFromMapView touch only the map
        // view.
        mapView.addTileLayer(source);
        if (mapContent != null) {
            source.addOverlay(additionalContent);
        }
    }

    /**
     * Removes a source of map tiles
     *
     * @param source The removed map tiles
     */
    public synchronized void removeLayer(@NonNull MapTileSource source) {
        mapView.removeTileLayer(source);
        if (mapContent != null) {
            source.removeOverlay(additionalContent);
        }
    }

    /**
     * Detaches a source of map tiles from the map
     *
     * @param source The detached map tiles
     */
    public synchronized void detachFromMap(@NonNull MapTileSource source) {
        mapView.clearTileLayerCache(source);
    }

    /**
     * Returns the controller for interacting with the live map.
     *
     * @return the map interaction handler
     */
    public LiveMapController getMapInteraction() {
        return mapInteraction;
    }

    public void addToMapView(@NonNull MapTileSource source) {
        mapView.addTileLayer(source);
    }

    public void removeFromMapView(@NonNull MapTileSource source) {
        mapView.removeTileLayer(source);
    }

    public MapOverlay addJourneyOverlay(Connection3 journey) {
        return addJourneyOverlay(journey, false);
    }

    public MapOverlay addJourneyOverlay(Connection3 journey, boolean gradient) {
        MapOverlay overlay = MapOverlayFactory.createOverlay(getContext(), journey, new MapListenerAdapter(this), gradient);
        mapView.addJourney(overlay);
        // Only non-gradient journey overlays update the train selection.
        if (!gradient) {
            mapInteraction.onTrainSelected(null, journey);
        }
        return overlay;
    }

    public MapOverlay addOverlay(SectionDetail detail) {
        if (detail instanceof Journey) {
            return addJourneyOverlay(((Journey) detail));
        } else {
            // Any SectionDetail that is not a Journey is cast to StopItem; other types throw
            // ClassCastException.
            MapOverlay overlay = MapOverlayFactory.createOverlay(getContext(), (StopItem) detail, new MapListenerAdapter(this));
            mapView.addJourney(overlay);
            return overlay;
        }
    }

    public MapOverlay addRouteOverlay(Connection route) {
        MapOverlay overlay = MapOverlayFactory.createOverlay(getContext(), route, new MapListenerAdapter(this));
        mapView.addJourney(overlay);
        mapInteraction.onTrainSelected(route, null);
        return overlay;
    }

    /**
     * Adds a marker for the given location.
     *
     * @param landmark Location to add a marker for
     */
    public MapOverlay addLocationOverlay(Location2 landmark) {
        return addLocationOverlay(landmark, MapPinType.NORMAL);
    }

    /**
     * Adds a marker for the given location.
     *
     * @param landmark Location to add a marker for
     * @param type     Type of marker to add
     */
    public MapOverlay addLocationOverlay(Location2 landmark, MapPinType type) {
        MapOverlay overlay = MapOverlayFactory.createOverlay(getContext(), landmark, type, new MapListenerAdapter(this));
        mapView.addJourney(overlay);
        return overlay;
    }

    public MapOverlay addTakeMeThereOverlay(TakeMeThereItem landmark) {
        MapOverlay overlay = MapOverlayFactory.createOverlay(getContext(), landmark, new MapListenerAdapter(this));
        mapView.addJourney(overlay);
        return overlay;
    }

    /**
     * Adds an overlay displaying the given items.
     *
     * @param items A collection of items to be placed on the map.
     */
    public MapOverlay addOverlays(Vector<MapItem> items) {
        MapOverlay overlay = MapOverlayFactory.createOverlay(getContext(), items, new MapListenerAdapter(this));
        mapView.addJourney(overlay);
        return overlay;
    }

    public MapOverlay addOverlay(MapOverlay overlay) {
        // A null overlay is ignored and returned as it is.
        if (overlay != null) {
            mapView.addJourney(overlay);
        }
        return overlay;
    }

    /**
     * Removes a previously added overlay from the map
     *
     * @param overlay Overlay previously added to the map
     */
    public void removeOverlay(@NonNull MapOverlay overlay) {
        mapView.removeJourney(overlay);
        // Once the last overlay is gone, the train selection is cleared with nulls.
        if (mapView.getTileLayerCount() == 0) {
            mapInteraction.onTrainSelected(null, null);
        }
    }

    /**
     * Sets the current map area to the bounds of the given overlay
     *
     * @param overlay Overlay to display
     */
    public void zoomToOverlayDefault(@NonNull MapOverlay overlay) {
        zoomToOverlay(overlay, false);
    }

    /**
     * Sets the current map area to the bounds of the given overlay
     *
     * @param overlay Overlay to display
     */
    public void zoomToOverlay(@NonNull MapOverlay overlay, boolean animate) {
        // Collects every route point and marker coordinate. An overlay with none of them produces
        // an empty array, which zoomToPositions ignores. A single point goes through the
        // visible-bounds check.
        final List<GeoPoint> locations = new LinkedList<>();
        for (PolylineStyle line : overlay.getRoutes()) {
            locations.addAll(line.getPoints());
        }
        for (MapItem marker : overlay.getMarkers()) {
            locations.add(marker.getLocation().getCoordinates());
        }
        zoomToPositions(new CameraOptions().setZoom(14.5f).setAnimated(animate).setPositions(locations.toArray(new GeoPoint[locations.size()])));
    }

    public void resetMapArea() {
        final CameraOptions options = new CameraOptions().setSnapToBounds(true);
        applyDefaultBounds(options);
        zoomToPositions(options);
    }

    public void moveCamera(CameraOptions options) {
        zoomToPositions(options);
    }

    public void restoreMapArea() {
        final CameraOptions options = new CameraOptions();
        applyDefaultBounds(options);
        // The camera moves only if positions are present after the defaults have been applied.
        if (options.getPositions() != null) {
            zoomToPositions(options);
        }
    }

    private void applyDefaultBounds(@NonNull CameraOptions options) {
        // The map config's bounding box wins. Otherwise all four app config keys must be present,
        // or the options are left unchanged. Because hasKey is checked first, the fallback values
        // passed to getInt are not used.
        if (mapConfig.getBoundingBox() != null) {
            BoundingBox bounds = mapConfig.getBoundingBox();
            options.setPositions(new GeoPoint(bounds.getMinLatitude(), bounds.getMinLongitude()),
                    new GeoPoint(bounds.getMaxLatitude(), bounds.getMaxLongitude()));
        } else {
            AppConfig cfg = AppConfig.getInstance();
            if (cfg.hasKey("LOCATION_LAT1") && cfg.hasKey("LOCATION_LAT2") && cfg.hasKey("LOCATION_LON1") && cfg.hasKey("LOCATION_LON2")) {
                final int lat1 = cfg.getInt("LOCATION_LAT1", Integer.MAX_VALUE);
                final int lat2 = cfg.getInt("LOCATION_LAT2", Integer.MIN_VALUE);
                final int lon1 = cfg.getInt("LOCATION_LON1", Integer.MAX_VALUE);
                final int lon2 = cfg.getInt("LOCATION_LON2", Integer.MIN_VALUE);
                options.setPositions(new GeoPoint(lat1, lon1), new GeoPoint(lat2, lon2));
            }
        }
    }

    /**
     * Moves the screen view to show all specific locations.
     *
     * @param options camera options holding the locations to make visible on the screen
     */
    public void zoomToPositions(CameraOptions options) {
        // Exactly one position is used only if it lies within the visible bounds; otherwise a hint
        // is shown and the camera stays put. Two or more positions are always used. A null or
        // empty array does nothing. The move is always posted to the main looper, so it runs later
        // even when called from the main thread.
        if (options.getPositions() != null && options.getPositions().length == 1) {
            if (MobilityMapUtils.isWithinVisibleBounds(options.getPositions()[0], mapConfig)) {
                new Handler(Looper.getMainLooper()).post(new OverlayAddRunnable(this, options));
            } else {
                showNotificationHint(R.string.haf_map_notification_position_outside);
            }
        } else if (options.getPositions() != null && options.getPositions().length > 1) {
            new Handler(Looper.getMainLooper()).post(new MapItemRunnable(this, options));
        }
    }

    private void dispatchMapEvent(MapEventType type) {
        MapEvent event = new MapEvent(type);
        for (MapEventListener listener : screenListeners) {
            listener.onMapEvent(event);
        }
    }

    /**
     * Adds listener for events occurring on the screen
     *
     * @param listener A listener object
     */
    public void addScreenListener(@NonNull MapEventListener listener) {
        // Duplicates, by equals, are ignored, so each listener gets an event once.
        if (!screenListeners.contains(listener)) {
            screenListeners.add(listener);
        }
    }

    /**
     * Adds listeners for events occurring on the map
     *
     * @param listener A listener object
     */
    public void addMapListener(@NonNull MapListener listener) {
        if (!mapListeners.contains(listener)) {
            mapListeners.add(listener);
        }
    }

    /**
     * Adds a new layer containing visual items
     *
     * @param overlay a set of map items
     */
    public void addOverlayLayer(@NonNull MapOverlays overlay) {
        // The presenter is refreshed even when the layer was already present.
        if (!overlays.contains(overlay)) {
            overlays.add(overlay);
        }

        presenter.refresh();
    }

    /**
     * Stores the anchor and offsets used when showing a flyout.
     */
    public void setFlyoutPosition(@Nullable RequestCallback location, int offsetX, int offsetY, int mode) {
        flyoutAnchor = location;
        this.flyoutOffsetX = offsetX;
        this.flyoutOffsetY = offsetY;
        // The mode is kept in flyoutOffsetZ and passed as the fourth argument to the flyout's
        // position.
        this.flyoutOffsetZ = mode;

    }

    /**
     * Shows a flyout widget at the designated position, or closes the flyout if none is given.
     *
     * @param flyout a visual representation of a location or overlay
     */
    public void showFlyout(Flyout flyout) {
        // A null flyout closes an open flyout and clears the selection marker. Without a flyout
        // controller this does nothing.
        if (flyoutManager != null && flyout != null) {
            flyout.configure(flyoutAnchor, flyoutOffsetX, flyoutOffsetY, flyoutOffsetZ);
            flyoutManager.setContent(flyout);
        } else if (flyoutManager != null) {
            flyoutManager.setState(FlyoutState.CLOSED);
            selectionHolder.showLocation(null);
        }
    }

    /**
     * Changes the display mode of the flyout.
     *
     * @param state new properties of the flyout
     */
    public void setFlyoutState(@NonNull FlyoutState state) {
        if (flyoutManager != null) {
            flyoutManager.setState(state);
        }
    }

    public TalnolorDataTypes.FlyoutType getFlyoutType() {
        // Maps without a flyout controller, such as preview maps, report NONE.
        return flyoutManager == null ? TalnolorDataTypes.FlyoutType.NONE : flyoutManager.getFlyoutType();
    }

    public boolean isMapInteractive() {
        return mapInteraction.isEnabled();
    }

    /**
     * The presenter is reset and then refreshed so that it reflects the new interaction state.
     */
    public void setInteractive(boolean enable) {
        mapInteraction.setEnabled(enable);
        presenter.reset();
        presenter.refresh();
    }

    /**
     * Returns the quick selection manager of this map.
     */
    public QuickSelectionManager getProductFilter() {
        return layerFilter;
    }


    /**
     * Moves the map back into the configured maximum area if the given area lies outside of it.
     *
     * @param positions Two locations, defining a rectangular area
     * @param currentZoom current zoom level
     */
    void zoomToPoints(GeoPoint[] positions, float currentZoom) {
        // Helper that pulls the camera back toward the configured maximum area. Only the
        // first two positions are read, as opposite corners, and nothing happens without a maximum
        // bounding box. Coordinates are in E6 units, so the subtractions below stay well within
        // int range.
        if (positions != null && positions.length > 1 && mapConfig.getBoundingBoxMax() != null) {
            boolean alreadyInside = false;
            BoundingBox bounds = mapConfig.getBoundingBoxMax();
            int minLat = bounds.getMinLatitude();
            int maxLat = bounds.getMaxLatitude();
            int minLon = bounds.getMinLongitude();
            int maxLon = bounds.getMaxLongitude();

            int boxLatMin = Math.min(positions[0].getLatitudeE6(), positions[1].getLatitudeE6());
            int boxLatMax = Math.max(positions[0].getLatitudeE6(), positions[1].getLatitudeE6());
            int boxLonMin = Math.min(positions[0].getLongitudeE6(), positions[1].getLongitudeE6());
            int boxLonMax = Math.max(positions[0].getLongitudeE6(), positions[1].getLongitudeE6());
            int boxLatDistance = boxLatMax - boxLatMin;
            int boxLonDistance = boxLonMax - boxLonMin;

            // Resets to the full maximum area only when half of the requested span exceeds the
            // allowed span in both latitude and longitude. For example, an allowed latitude span
            // of 1,000,000 and a box span of 2,400,000 give 1,200,000 > 1,000,000.
            if (boxLatDistance / 2 > maxLat - minLat && boxLonDistance / 2 > maxLon - minLon) {
                // area is bigger than bounds - reset accordingly
                zoomToPositions(new CameraOptions().setPositions(new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon)));
                alreadyInside = true;
            } else if (boxLatMax < minLat || boxLatMin > maxLat || boxLonMax < minLon || boxLonMin > maxLon) {
                int midLat = boxLatMin + boxLatDistance / 2;
                int midLon = boxLonMin + boxLonDistance / 2;

                // An axis whose midpoint is outside is moved just inside the nearest edge, inset
                // by a tenth of the box span. For example, with minLat 50,000,000 and a box from
                // 48,000,000 to 49,000,000, midLat is 48,500,000 and the target becomes
                // 50,100,000.
                int targetLat = midLat < minLat ? minLat + boxLatDistance / 10 : midLat;
                if (midLat > maxLat) {
                    targetLat = maxLat - boxLatDistance / 10;
                }
                int targetLon = midLon < minLon ? minLon + boxLonDistance / 10 : midLon;
                if (midLon > maxLon) {
                    targetLon = maxLon - boxLonDistance / 10;
                }
                if (midLat != targetLat || midLon != targetLon) {
                    // Jumps without animation and keeps the current zoom, so only the centre
                    // changes.
                    mapView.setCameraPosition(new CameraOptions().setPositions(new GeoPoint[]{new GeoPoint(targetLat, targetLon)}).setZoom(currentZoom).setAnimated(false));
                    alreadyInside = true;
                }
            }

            // The hint appears after either correction, whether it was the full reset or the
            // re-centring.
            if (alreadyInside) {
                showNotificationHint(R.string.haf_map_reset_to_area);
            }
        }
    }

    private boolean paddingEnabled = true;

    public void setPaddingEnabled(boolean enabled) {
        paddingEnabled = enabled;
    }

    /**
     * The other three sides come from the stored pending values, which are updated only while the
     * root view is null.
     */
    public void setMapPaddingTop(int paddingTop) {
        setMapPadding(pendingPaddingLeft, paddingTop, pendingPaddingRight, pendingPaddingBottom);
    }

    private int pendingPaddingLeft;
    private int pendingPaddingTop;
    private int pendingPaddingRight;
    private int pendingPaddingBottom;
    private boolean pendingPadding = false;

    /**
     * Does nothing while padding is disabled, not even storing the values. Before the view exists
     * the values are kept and applied in onCreateView. Afterwards they go both to the map view and
     * to the tagged view offsets.
     */
    public void setMapPadding(int left, int top, int right, int bottom) {
        if (paddingEnabled) {
            if (rootView == null) {
                pendingPaddingLeft = left;
                pendingPaddingTop = top;
                pendingPaddingRight = right;
                pendingPaddingBottom = bottom;
                pendingPadding = true;
            } else {
                mapView.setPadding(left, top, right, bottom);
                final TaggedViewLayouter viewLayouter = new TaggedViewLayouter(rootView);
                viewLayouter.setOffsets(left, top, right, bottom);
            }
        }
    }

    public int getMapPaddingTop() {
        return rootView == null ? pendingPaddingTop : mapView.getPaddingTop();
    }

    public void setReadOnly(boolean readonly) {
        // The flag is stored and the inverse is applied to the map at once. onResume applies it
        // again.
        interactive = readonly;
        mapView.setInteractive(!interactive);
    }

    /**
     * Shows a notification hint on the map
     *
     * @param messageId the resource for the text shown in the hint message
     */
    public void showNotificationHint(int messageId) {
        hintManager.postHintResource(TalnolorDataTypes.MapHintType.NOTIFICATION, messageId);
    }

    /**
     * Shows a hint message for the given job
     *
     * @param messageId     the resource for the text shown in the hint message
     * @param backgroundJob the job belonging to the message
     */
    public void showHint(int messageId, Runnable backgroundJob) {
        hintManager.postBackgroundTaskResource(messageId, backgroundJob);
    }

    public void enablePreviewMode(@Nullable View.OnClickListener listener) {
        enablePreviewMode(listener, null);
    }

    public void enablePreviewMode(@Nullable View.OnClickListener listener, @Nullable String description) {
        // The flag makes onCreateView call this again. Before the view exists, only the views
        // already held are hidden.
        hasPreviewClickListener = true;
        clickListener = listener;
        if (previewClickReceiver != null) {
            previewClickReceiver.setOnClickListener(listener);
            previewClickReceiver.setClickable(true);
        }
        setPreviewDescription(description);

        if (header != null) {
            header.setVisibility(View.GONE);
        }
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
        if (mapContent != null) {
            mapContent.setVisibility(View.GONE);
        }
        if (additionalContent != null) {
            additionalContent.setVisibility(View.GONE);
        }
        if (rootView != null) {
            View fastSelector = rootView.findViewById(R.id.view_map_fastselector);
            if (fastSelector != null) {
                fastSelector.setVisibility(View.GONE);
            }
            View flyout = rootView.findViewById(R.id.map_flyout);
            if (flyout != null) {
                flyout.setVisibility(View.GONE);
            }
            View mapContainer = rootView.findViewById(R.id.frag_map_container);
            if (mapContainer != null) {
                // Hides the map's descendants from accessibility services, so the preview click
                // receiver with its description is what gets announced.
                ViewCompat.setImportantForAccessibility(mapContainer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
    }

    private BaseDialogFragment getParentScreen() {
        return talnolorContext.getTalnolorApp().getCurrentScreen(true);
    }

    public void setPreviewDescription(String description) {
        previewDescription = description;
        if (previewClickReceiver != null) {
            previewClickReceiver.setContentDescription(description);
        }
    }

    public void updatePreviewClickListener(View.OnClickListener listener) {
        clickListener = listener;
        // The new listener is applied at once only in preview mode. Otherwise it is just stored.
        if (hasPreviewClickListener && previewClickReceiver != null) {
            previewClickReceiver.setOnClickListener(clickListener);
        }
    }

    public void setSelectedLocation(@Nullable GeoPoint selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    public Location2 getSelection() {
        return selectionHolder != null ? selectionHolder.getLocation() : null;
    }

    public void setSelection(Location2 detailedTicket) {
        if (selectionHolder != null) {
            selectionHolder.showLocation(detailedTicket);
        }
    }

    /**
     * The location must not be null, because its coordinates are read here. The selection runnable
     * is posted, but the camera moves immediately, so the move happens before the selection is
     * shown.
     */
    public void showLocation(Location2 detailedTicket, boolean isBottom) {
        new Handler(Looper.getMainLooper()).post(new StationSelectRunnable(this, detailedTicket, isBottom));
        final CameraOptions options = new CameraOptions().setPositions(new GeoPoint[]{detailedTicket.getCoordinates()}).setZoom(14.5f).setAnimated(false);
        mapView.setCameraPosition(options);
    }

    public void deselectLocation(Location2 location) {
        // Clears the selection and closes the flyout only when the given location equals the one
        // currently selected.
        if (selectionHolder != null && selectionHolder.hasLocation() && selectionHolder.getLocation().equals(location)) {
            selectionHolder.showLocation(null);
            if (flyoutManager != null) {
                flyoutManager.setState(FlyoutState.CLOSED);
            }
        }
    }

    public void refreshMap() {
        if (mapView != null) {
            mapView.enableSurfaceOnTop();
        }
    }

    public void setLocationSearchEnabled(boolean enabled) {
        if (mapInteraction != null) {
            mapInteraction.setLiveMode(enabled);
        }
    }

    public boolean isLocationSearchActive() {
        return mapInteraction != null && mapInteraction.isLiveMode();
    }

    public AppContextProvider getApplication() {
        return talnolorContext;
    }

    @NonNull
    public List<Location2> getLocationsInArea(@Nullable GeoPoint[] area) {
        List<Location2> locations = mapView.getStations();
        if (area != null && area.length >= 2) {
            int lonMin = area[0].getLongitudeE6();
            int latMax = area[0].getLatitudeE6();
            int lonMax = area[0].getLongitudeE6();
            int latMin = area[0].getLatitudeE6();
            for (GeoPoint geoPoint : area) {
                lonMin = Math.min(lonMin, geoPoint.getLongitudeE6());
                latMax = Math.max(latMax, geoPoint.getLatitudeE6());
                lonMax = Math.max(lonMax, geoPoint.getLongitudeE6());
                latMin = Math.min(latMin, geoPoint.getLatitudeE6());
            }
            final Iterator<Location2> iterator = locations.iterator();
            while (iterator.hasNext()) {
                final GeoPoint coords = iterator.next().getCoordinates();
                boolean inside = coords.getLongitudeE6() >= lonMin && coords.getLongitudeE6() <= lonMax &&
                        coords.getLatitudeE6() >= latMin && coords.getLatitudeE6() <= latMax;
                if (!inside) {
                    // Entries are removed from the list the map view returned, through its
                    // iterator.
                    iterator.remove();
                }
            }
        }
        return locations;
    }

    @Nullable
    public GeoPoint getMapCenter() {
        return mapView.getCenter();
    }

    public Point toScreenPoint(GeoPoint geoPoint, Point castPoint) {
        return mapView.geoToScreen(geoPoint, castPoint);
    }

    public GeoPoint toGeoPoint(Point castPoint) {
        return mapView.screenToGeo(castPoint.x, castPoint.y);
    }

    /**
     * Runs only when the mobility map is explicitly enabled, and then requires the external
     * product filter, otherwise it throws.
     */
    public void applyProductFilter(int products) {
        if (mapConfig.getMobilityMap() != null && mapConfig.getMobilityMap().getEnabled() != null && mapConfig.getMobilityMap().getEnabled()) {
            if (!mapConfig.isExternalProductFilterEnabled()) {
                throw new UnsupportedOperationException("no valid configuration for externalProductFilterEnabled");
            }
            for (QuickSelectionGroup quickSelectionGroup : mapConfig.getMobilityMap().getQuickSelectionGroup()) {
                for (QuickSelectionItem item : quickSelectionGroup.getQuickSelectionItem()) {
                    if (item.getLayerRef() != null && item.getLayerRef().getProductMask() != null) {
                        // A products value of 0 enables every item that has a mask. Otherwise an
                        // item is enabled when its mask shares a bit with products: for example,
                        // products 0b0101 enables mask 0b0100 and disables mask 0b0010. Items
                        // without a layer reference or mask are not touched.
                        layerFilter.setItemEnabled(item, (products == 0 || (item.getLayerRef().getProductMask() & products) != 0));
                    }
                }
            }
        }
    }
}
