/*
 * Adapts the Play services map fragment to the MapController interface, keeping station markers,
 * vehicle markers, route polylines and tile layers in keyed maps. Each kind has a second
 * "detached" map (or, for tiles, a map of pending options) that holds items created while no
 * GoogleMap is set; once a map is set and applyMapSettings runs, those items are moved onto the
 * map and the pending camera and saved state are replayed. Camera changes go through
 * queueCameraUpdate, which stores the provider while there is no map and otherwise posts it to the
 * main thread. onPause saves camera and padding into a bundle that onResume or applyMapSettings
 * restores, and onDestroy moves every overlay back to the detached maps before dropping the map
 * reference.
 */
package de.talnolor.maps.control.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.permission.LocationPermissions;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationService;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.MapPinType;
import de.talnolor.maps.MapTileSource;
import de.talnolor.maps.MapType;
import de.talnolor.maps.PolylineStyle;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.control.MapController;
import de.talnolor.maps.layer.camera.BoundsCameraProvider;
import de.talnolor.maps.layer.camera.CameraOverlay;
import de.talnolor.maps.layer.camera.CameraProvider;
import de.talnolor.maps.listener.MapListener;
import de.talnolor.maps.overlay.google.BaseMarker;
import de.talnolor.maps.overlay.google.ClearableOverlay;
import de.talnolor.maps.overlay.google.ConfigMarker;
import de.talnolor.maps.overlay.google.DualMarker;
import de.talnolor.maps.overlay.google.MarkerItem;
import de.talnolor.maps.overlay.google.PolylineOverlay;
import de.talnolor.maps.overlay2.JourneyOverlay;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.overlay2.RouteOverlay;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.MobilityMapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GoogleMapFragment extends SupportMapFragment implements MapController {
    Context context;
    /**
     * Latest camera request made while no map was set; each new request overwrites it, and
     * applyMapSettings replays it.
     */
    CameraProvider pendingCamera;
    LocationPermissions locationPermissions;
    LocationService locationService;
    MapConfig mapSettings;
    MapListener mapListener;
    private LayoutListener layoutListener;
    /**
     * Camera and padding bundle captured in onPause; it is kept until restoreState succeeds in
     * onResume or applyMapSettings consumes it.
     */
    private Bundle savedState;
    /**
     * Availability result code, computed once in the constructor and not refreshed afterwards.
     */
    private int playServicesStatus;
    private GoogleMap googleMap;
    private Bitmap defaultMarkerBitmap;
    private boolean surfaceOnTop;
    private boolean interactive = true;
    private boolean tiltEnabled = true;
    private boolean rotateEnabled = true;
    private MapType mapType = MapType.NORMAL;
    /**
     * Station markers currently on the map, keyed by location name followed directly by its
     * coordinate string; the detached map below uses the same keys for markers created while no
     * map was set.
     */
    Map<String, BaseMarker> stationOverlays;
    private Map<String, BaseMarker> detachedStationOverlays;
    private Map<String, DualMarker> vehicleOverlays;
    private Map<String, DualMarker> detachedVehicleOverlays;
    /**
     * Route overlays keyed by the style object itself, so lookups depend on PolylineStyle's equals
     * and hashCode.
     */
    private Map<PolylineStyle, PolylineOverlay> routeOverlays;
    private Map<PolylineStyle, PolylineOverlay> detachedRouteOverlays;
    /**
     * Marker list per added journey, copied at addJourney time so removeJourney releases exactly
     * the markers that were retained.
     */
    private Map<MapOverlay, List<MapItem>> journeyItems = new HashMap<>();
    private Map<MapOverlay, List<PolylineStyle>> journeyRoutes = new HashMap<>();
    /**
     * Tile overlay options for sources added while no map was set; applyMapSettings turns them
     * into entries of tileOverlays.
     */
    private Map<MapTileSource, TileOverlayOptions> tileOverlayOptions = new HashMap<>();
    private Map<MapTileSource, TileOverlay> tileOverlays = new HashMap<>();
    /**
     * Tile sources taken off by clearOverlays; onResume re-adds them and clearMap empties the
     * list.
     */
    private List<MapTileSource> pendingTileLayers;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public GoogleMapFragment(Context context, MapConfig mapOpts) {
        detachedStationOverlays = new HashMap<>();
        stationOverlays = new HashMap<>();
        vehicleOverlays = new HashMap<>();
        detachedVehicleOverlays = new HashMap<>();
        routeOverlays = new HashMap<>();
        detachedRouteOverlays = new HashMap<>();
        pendingTileLayers = new LinkedList<>();
        layoutListener = new LayoutListener(this);
        this.context = context;
        this.mapSettings = mapOpts;
        locationPermissions = new LocationPermissions(context);
        locationService = HeadingSourceFactory.getLocationService(context);
        defaultMarkerBitmap = MobilityMapUtils.createLiveMapArrowBitmap(context);
        // Queried once here; getLicenseInfo and callers of getPlayServicesStatus see this
        // snapshot.
        playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Initialising the maps SDK up front lets getVehicleOverlay build BitmapDescriptors before
        // the map itself is ready.
        MapsInitializer.initialize(this.context);
    }

    /**
     * Setter and getter share the instance lock so the map reference set by the ready callback and
     * cleared in onDestroy is seen consistently across threads.
     */
    synchronized void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    public synchronized GoogleMap getGoogleMap() {
        return this.googleMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // enableSurfaceOnTop only has an effect if called before the view is created, because the
        // flag is read only here.
        if (v instanceof ViewGroup && surfaceOnTop) {
            SurfaceView sv = findSurfaceView((ViewGroup) v);
            if (sv != null) {
                sv.setZOrderMediaOverlay(true);
            }
        }
        return v;
    }

    /**
     * Depth-first search that returns the first SurfaceView found; the loop condition stops
     * scanning siblings once a nested group has produced a match, and a group with no SurfaceView
     * lets the scan go on.
     */
    private SurfaceView findSurfaceView(ViewGroup vg) {
        SurfaceView sv = null;
        if (vg != null) {
            for (int i = 0; i < vg.getChildCount() && sv == null; i++) {
                View v = vg.getChildAt(i);
                if (v instanceof ViewGroup) {
                    sv = findSurfaceView((ViewGroup) v);
                } else if (v instanceof SurfaceView) {
                    sv = (SurfaceView) v;
                }
            }
        }
        return sv;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map arrives asynchronously; until then every overlay and camera call takes its
        // no-map path.
        getMapAsync(new MapReadyListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds tile sources that a restorable clearOverlays took off; if the map is still
        // missing, addTileLayer stores their options instead.
        if (pendingTileLayers.size() > 0) {
            for (MapTileSource ts : pendingTileLayers) {
                this.addTileLayer(ts);
            }

            pendingTileLayers.clear();
        }
        // restoreState returns false while no map is set, so the bundle is kept for
        // applyMapSettings to restore later.
        if (savedState != null && restoreState(savedState)) {
            savedState = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without a map the bundle is empty; restoring it then re-applies the current camera with
        // zero padding.
        savedState = saveState(false);
    }

    @Override
    public void onDestroy() {
        // Overlays are moved to the detached maps while the map reference still exists, and the
        // reference is cleared afterwards so later calls build detached overlays.
        clearOverlays(true);
        super.onDestroy();
        setGoogleMap(null);
    }

    @Override
    public int getPlayServicesStatus() {
        return playServicesStatus;
    }

    @Override
    public String getLicenseInfo() {
        // License text is only returned when Play services are available.
        return getPlayServicesStatus() == ConnectionResult.SUCCESS ? GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(context) : null;
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void centerOnCurrentCamera() {
        // Recentres on the current target and zoom while resetting bearing and tilt to 0,
        // animated.
        GoogleMap map = getGoogleMap();
        if (map != null) {
            CameraPosition cp = map.getCameraPosition();
            queueCameraUpdate(new BoundsCameraProvider((new CameraOptions())
                    .setPositions(new GeoPoint[]{new GeoPoint(cp.target.latitude, cp.target.longitude)})
                    .setZoom(cp.zoom)
                    .setBearing(0.0f)
                    .setTilt(0.0f).setAnimated(true)));
        }
    }

    @Override
    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    @Override
    public boolean isTiltEnabled() {
        return tiltEnabled;
    }

    @Override
    public void setInteractive(boolean flag) {
        this.interactive = flag;
    }

    @Override
    public boolean isInteractive() {
        return interactive;
    }

    @Override
    public void setMapType(MapType mapType) {
        // The type is stored even without a map; applyMapSettings calls this again once the map is
        // ready.
        this.mapType = mapType;
        GoogleMap map = getGoogleMap();
        if (map != null) {
            // The integers are the GoogleMap map type constants: 2 satellite, 0 none, 1 normal;
            // any other MapType falls into the normal case.
            switch (this.mapType) {
                case SATELLITE:
                    map.setMapType(2);
                    break;
                case EMPTY:
                    map.setMapType(0);
                    break;
                default:
                    map.setMapType(1);
            }

        }
    }

    /**
     * Returns a shared marker per station key: an existing one, attached or detached, gets
     * retain() called to raise its reference count, while a new ConfigMarker is created and placed
     * in whichever map matches the map's presence.
     */
    @Override
    public de.talnolor.maps.overlay.MapItem getStationOverlay(@NonNull MapItem mapItem) {
        de.talnolor.maps.overlay.MapItem overlay = null;
        Location2 loc = mapItem.getLocation();
        // Name and coordinates are concatenated without a separator; removeStationOverlay and
        // isStationInJourney build the same key.
        String key = loc.getName() + loc.getCoordString();
        if (stationOverlays.containsKey(key)) {
            stationOverlays.get(key).retain();
            overlay = stationOverlays.get(key);
        } else if (detachedStationOverlays.containsKey(key)) {
            detachedStationOverlays.get(key).retain();
            overlay = detachedStationOverlays.get(key);
        } else {
            ConfigMarker ov = new ConfigMarker(mapItem, null, this);
            overlay = ov;
            // Icon precedence is an explicit icon, then a non-zero resource index; with neither,
            // no icon is set here.
            if (mapItem.getIcon() != null) {
                ov.setIcon(mapItem.getIcon());
            } else if (mapItem.getIndex() != 0) {
                ov.setIconResource(mapItem.getIndex());
            }

            // The anchor comes from the pin type, so each pin style chooses its own hotspot.
            ov.setAnchor(mapItem.getType().getX(context), mapItem.getType().getY(context));
            ov.setFlat(false);
            GoogleMap map = getGoogleMap();
            if (map == null) {
                detachedStationOverlays.put(key, (BaseMarker) overlay);
            } else {
                ov.addToMap(map);
                stationOverlays.put(key, (BaseMarker) overlay);
            }
        }

        return overlay;
    }

    /**
     * Vehicle markers are keyed by journey name plus its described times and, unlike stations,
     * carry no reference count: repeat calls return the same DualMarker unchanged.
     */
    @Override
    public de.talnolor.maps.overlay.MapItem getVehicleOverlay(@NonNull MapDownloadItem mapDownloadItem) {
        de.talnolor.maps.overlay.MapItem overlay = null;
        Journey journey = mapDownloadItem.getNetwork();
        String key = journey.getName() + journey.getTimes().describe();
        if (vehicleOverlays.containsKey(key)) {
            overlay = vehicleOverlays.get(key);
        } else if (detachedVehicleOverlays.containsKey(key)) {
            overlay = detachedVehicleOverlays.get(key);
        } else {
            // The normal icon is scaled to the live map diameter dimension; the selected icon is
            // used at its native size.
            int imageDim = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter);
            BitmapDescriptor imageIcon = null;
            BitmapDescriptor imageIconSelected = null;
            if (mapDownloadItem.getImage() != null) {
                imageIcon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.scaleBitmap(context, mapDownloadItem.getImage(), imageDim));
            } else if (mapDownloadItem.getIndex() != 0) {
                imageIcon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.loadScaledBitmap(context, mapDownloadItem.getIndex(), imageDim));
            }

            if (mapDownloadItem.getSelectedImage() != null) {
                imageIconSelected = BitmapDescriptorFactory.fromBitmap(mapDownloadItem.getSelectedImage());
            } else if (mapDownloadItem.getState() != 0) {
                // getState() is used as a drawable resource id here; 0 means no selected icon.
                imageIconSelected = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), mapDownloadItem.getState()));
            }

            BitmapDescriptor arrowBitmap = BitmapDescriptorFactory.fromBitmap(defaultMarkerBitmap);
            overlay = new DualMarker(mapDownloadItem, imageIcon, imageIconSelected, arrowBitmap, this);
            ((DualMarker) overlay).setAnchor(0.5F, 0.5F);
            ((DualMarker) overlay).setFlat(true);
            GoogleMap map = getGoogleMap();
            if (map == null) {
                detachedVehicleOverlays.put(key, (DualMarker) overlay);
            } else {
                ((DualMarker) overlay).addToMap(map);
                vehicleOverlays.put(key, (DualMarker) overlay);
            }
        }

        return overlay;
    }

    @Override
    public void removeStation(@NonNull Location2 loc) {
        this.removeStationOverlay(loc, false);
    }

    /**
     * With remove false, a station on the map is taken off only once it is unselected, not
     * clickable and its reference count has fallen to 0 or below; with remove true it is first
     * made unclickable so the journey that set it clickable no longer keeps it alive. A detached
     * entry is always dropped after one release.
     */
    private void removeStationOverlay(@NonNull Location2 loc, boolean remove) {
        String key = loc.getName() + loc.getCoordString();
        if (detachedStationOverlays.containsKey(key)) {
            if (remove) {
                detachedStationOverlays.get(key).setClickable(false);
            }

            detachedStationOverlays.get(key).release();
            if (detachedStationOverlays.get(key).getMarker() != null) {
                detachedStationOverlays.get(key).getMarker().remove();
            }

            detachedStationOverlays.remove(key);
        }

        if (stationOverlays.containsKey(key)) {
            BaseMarker overlay = stationOverlays.get(key);
            if (remove) {
                overlay.setClickable(false);
            }

            overlay.release();
            // Example: a marker retained twice and made clickable by addJourney survives two
            // removeStation calls, and only goes once removeJourney clears the clickable flag and
            // the count reaches 0.
            if (!overlay.isSelected() && !overlay.isClickable() && overlay.getRefCount() <= 0) {
                if (overlay.getMarker() != null) {
                    overlay.getMarker().remove();
                }

                stationOverlays.remove(key);
            }
        }

    }

    /**
     * Drops the vehicle from both maps unconditionally, removing its icon and primary markers from
     * the map if they exist.
     */
    @Override
    public void removeVehicle(@NonNull Journey mapDownloadItem) {
        String key = mapDownloadItem.getName() + mapDownloadItem.getTimes().describe();
        if (detachedVehicleOverlays.containsKey(key)) {
            DualMarker overlay = detachedVehicleOverlays.get(key);
            if (overlay != null) {
                overlay.releaseIconMarker();
                if (overlay.getMarker() != null) {
                    overlay.getMarker().remove();
                }

                if (overlay.getPrimaryMarker() != null) {
                    overlay.getPrimaryMarker().remove();
                }
            }

            detachedVehicleOverlays.remove(key);
        }

        if (vehicleOverlays.containsKey(key)) {
            DualMarker overlay = vehicleOverlays.get(key);
            if (overlay != null) {
                overlay.releaseIconMarker();
                if (overlay.getMarker() != null) {
                    overlay.getMarker().remove();
                }

                if (overlay.getPrimaryMarker() != null) {
                    overlay.getPrimaryMarker().remove();
                }
            }

            vehicleOverlays.remove(key);
        }

    }

    /**
     * Returns the overlay for a style, creating it once: on the map two polylines are added
     * immediately, while a detached overlay only records widths, z-indexes and visibility for
     * later attachment.
     */
    public PolylineOverlay getRouteOverlay(@NonNull PolylineStyle polylineStyle) {
        PolylineOverlay overlay = null;
        if (routeOverlays.containsKey(polylineStyle)) {
            overlay = routeOverlays.get(polylineStyle);
        } else if (detachedRouteOverlays.containsKey(polylineStyle)) {
            overlay = detachedRouteOverlays.get(polylineStyle);
        } else {
            // Each new route stacks above earlier ones: with two routes already present, n = 2, so
            // the base line gets z 1002.2 and its outline 1002.1, above the previous route's base
            // at 1001.2 yet below its own line.
            int scaleCount = routeOverlays.size() + detachedRouteOverlays.size();
            float polylineWidth = context.getResources().getDimension(R.dimen.haf_map_route_width);
            float polylineBorderWidth = context.getResources().getDimension(R.dimen.haf_map_route_background_width);
            GoogleMap map = getGoogleMap();
            if (map == null) {
                overlay = new PolylineOverlay(polylineStyle, this);
                overlay.setBaseWidth(polylineWidth);
                overlay.setOutlineWidth(polylineBorderWidth);
                overlay.setBaseZIndex(1000.2F + (float) scaleCount);
                overlay.setOutlineZIndex(1000.1F + (float) scaleCount);
                overlay.setVisible(true);
                overlay.setHasOutline(true);
                detachedRouteOverlays.put(polylineStyle, overlay);
            } else {
                PolylineOptions polylineBase = (new PolylineOptions()).width(polylineWidth).visible(true).color(polylineStyle.getForegroundColor()).zIndex(1000.2F + (float) scaleCount);
                PolylineOptions polylineOutline = (new PolylineOptions()).width(polylineBorderWidth).visible(true).color(polylineStyle.getBackgroundColor()).zIndex(1000.1F + (float) scaleCount);
                Polyline polyline = map.addPolyline(polylineBase);
                Polyline outline = map.addPolyline(polylineOutline);
                overlay = new PolylineOverlay(polylineStyle, polyline, outline, this);
                // Points are set only when attaching immediately; a detached overlay is created
                // here without them.
                overlay.setPoints(polylineStyle.getPoints());
                routeOverlays.put(polylineStyle, overlay);
            }
        }

        return overlay;
    }

    /**
     * Reports 0 when no map is set.
     */
    public float getBearing() {
        GoogleMap map = this.getGoogleMap();
        return map == null ? 0.0F : map.getCameraPosition().bearing;
    }

    /**
     * Removes the style's polylines and entries from both maps; there is no reference counting, so
     * every journey using the style loses it.
     */
    public void removeRoute(@NonNull PolylineStyle polylineStyle) {
        if (detachedRouteOverlays.containsKey(polylineStyle)) {
            if (detachedRouteOverlays.get(polylineStyle).getPolyline() != null) {
                detachedRouteOverlays.get(polylineStyle).getPolyline().remove();
            }

            if (detachedRouteOverlays.get(polylineStyle).getOutline() != null) {
                detachedRouteOverlays.get(polylineStyle).getOutline().remove();
            }

            detachedRouteOverlays.remove(polylineStyle);
        }

        if (routeOverlays.containsKey(polylineStyle)) {
            if (routeOverlays.get(polylineStyle).getPolyline() != null) {
                routeOverlays.get(polylineStyle).getPolyline().remove();
            }

            if (routeOverlays.get(polylineStyle).getOutline() != null) {
                routeOverlays.get(polylineStyle).getOutline().remove();
            }

            routeOverlays.remove(polylineStyle);
        }

    }

    @Override
    public void addJourney(@NonNull MapOverlay mapOverlay) {
        // Setting clickable keeps these markers on the map through plain removeStation calls until
        // removeJourney clears the flag.
        for (MapItem mapItem : mapOverlay.getMarkers()) {
            this.getStationOverlay(mapItem).setClickable(true);
        }

        journeyItems.put(mapOverlay, new LinkedList<>(mapOverlay.getMarkers()));

        for (PolylineStyle r : mapOverlay.getRoutes()) {
            this.getRouteOverlay(r);
        }

        journeyRoutes.put(mapOverlay, mapOverlay.getRoutes());
    }

    @Override
    public void removeJourney(@NonNull MapOverlay mapOverlay) {
        // Releases each station with remove true so the journey's clickable hold is dropped before
        // its reference is released.
        if (journeyItems.containsKey(mapOverlay)) {
            for (MapItem mapItem : journeyItems.get(mapOverlay)) {
                this.removeStationOverlay(mapItem.getLocation(), true);
            }

            journeyItems.remove(mapOverlay);
        }
        if (journeyRoutes.containsKey(mapOverlay)) {
            for (PolylineStyle polylineStyle : journeyRoutes.get(mapOverlay)) {
                this.removeRoute(polylineStyle);
            }

            journeyRoutes.remove(mapOverlay);
        }
    }

    @Override
    public boolean hasJourney(@NonNull MapOverlay mapOverlay) {
        return journeyRoutes.containsKey(mapOverlay) || journeyItems.containsKey(mapOverlay);
    }

    @Override
    public int getTileLayerCount() {
        return journeyRoutes.size();
    }

    /**
     * Each source gets a provider limited to its zoom range; a second call for the same source is
     * ignored, whether the first one was stored as pending options or added to the map. The source
     * is marked visible in every case.
     */
    @Override
    public void addTileLayer(@NonNull MapTileSource tileSource) {
        GoogleTileProvider provider = new GoogleTileProvider(this, tileSource.getMinZoom(), tileSource.getMaxZoom(), tileSource);
        TileOverlayOptions options = new TileOverlayOptions().tileProvider(provider).zIndex(tileSource.getTileSize());
        GoogleMap map = this.getGoogleMap();
        if (map == null && !tileOverlayOptions.containsKey(tileSource)) {
            tileOverlayOptions.put(tileSource, options);
        } else if (map != null && !tileOverlays.containsKey(tileSource)) {
            tileOverlays.put(tileSource, map.addTileOverlay(options));
        }

        tileSource.setVisible(true);
    }

    @Override
    public void clearTileLayerCache(@NonNull MapTileSource tileSource) {
        // Only sources already on the map have a cache to clear; pending options are left alone.
        if (tileOverlays.containsKey(tileSource)) {
            TileOverlay overlay = tileOverlays.get(tileSource);
            if (overlay != null) {
                overlay.clearTileCache();
            }

        }
    }

    @Override
    public void removeTileLayer(@NonNull MapTileSource tileSource) {
        // Clears the source from the pending options and from the map, so removal works whether or
        // not the map was ready when it was added.
        if (tileOverlayOptions.containsKey(tileSource)) {
            tileOverlayOptions.remove(tileSource);
        }

        if (tileOverlays.containsKey(tileSource)) {
            TileOverlay overlay = tileOverlays.get(tileSource);
            if (overlay != null) {
                overlay.remove();
            }

            tileOverlays.remove(tileSource);
        }

        tileSource.setVisible(false);
    }

    /**
     * Stores the camera, map type id, visible bounds and padding; with no map an empty bundle is
     * returned.
     */
    public Bundle saveState(boolean persistent) {
        Bundle bundle = new Bundle();
        GoogleMap map = this.getGoogleMap();
        if (map != null) {
            CameraPosition cp = map.getCameraPosition();
            bundle.putDouble("campos.latitude", cp.target.latitude);
            bundle.putDouble("campos.longitude", cp.target.longitude);
            bundle.putFloat("campos.zoom", cp.zoom);
            bundle.putFloat("campos.bearing", cp.bearing);
            bundle.putFloat("campos.tilt", cp.tilt);
            bundle.putInt("campos.type", this.mapType.getId());
            GeoPoint[] bounds = this.getVisibleBounds();
            if (bounds != null && bounds.length >= 2) {
                // Bounds are stored as four E6 integers in the order northeast latitude, northeast
                // longitude, southwest latitude, southwest longitude, matching getVisibleBounds.
                bundle.putIntArray("campos.bounds", new int[]{bounds[0].getLatitudeE6(), bounds[0].getLongitudeE6(), bounds[1].getLatitudeE6(), bounds[1].getLongitudeE6()});
            }

            bundle.putInt("padding.left", paddingLeft);
            bundle.putInt("padding.top", paddingTop);
            bundle.putInt("padding.right", paddingRight);
            bundle.putInt("padding.bottom", paddingBottom);
        }

        return bundle;
    }

    /**
     * Any key missing from the bundle falls back to the current camera value and padding to 0;
     * returns true whenever both the bundle and the map exist, even if the move is only queued.
     */
    public boolean restoreState(Bundle savedInstanceState) {
        boolean restored = false;
        GoogleMap map = this.getGoogleMap();
        if (savedInstanceState != null && map != null) {
            CameraPosition cp = map.getCameraPosition();
            double latitude = savedInstanceState.getDouble("campos.latitude", cp.target.latitude);
            double longitude = savedInstanceState.getDouble("campos.longitude", cp.target.longitude);
            float zoom = savedInstanceState.getFloat("campos.zoom", cp.zoom);
            float bearing = savedInstanceState.getFloat("campos.bearing", cp.bearing);
            float tilt = savedInstanceState.getFloat("campos.tilt", cp.tilt);
            int[] ba = savedInstanceState.getIntArray("campos.bounds");
            GeoPoint[] bounds = null;
            if (ba != null && ba.length >= 4) {
                // The integer pairs go back through GeoPoint's int constructor in the same
                // northeast then southwest order in which saveState wrote them.
                bounds = new GeoPoint[]{new GeoPoint(ba[0], ba[1]), new GeoPoint(ba[2], ba[3])};
            }

            // setPadding also notifies the listener with onMapReset.
            this.setPadding(savedInstanceState.getInt("padding.left", 0), savedInstanceState.getInt("padding.top", 0), savedInstanceState.getInt("padding.right", 0), savedInstanceState.getInt("padding.bottom", 0));
            CameraOverlay restoredCameraPos = new CameraOverlay(new GeoPoint(latitude, longitude), (new CameraOptions()).setZoom(zoom).setBearing(bearing).setTilt(tilt).setPositions(bounds).setAnimated(false));
            View view = this.getView();
            // The camera moves immediately only on the main thread with a sized view, because the
            // update is computed from the view's width and height; otherwise it goes through
            // queueCameraUpdate.
            if (Looper.myLooper() == Looper.getMainLooper() && this.hasViewSize() && view != null) {
                map.moveCamera(restoredCameraPos.createCameraUpdate(context, mapSettings, view.getWidth(), view.getHeight()));
            } else {
                queueCameraUpdate(restoredCameraPos);
            }

            restored = true;
        }

        return restored;
    }

    @Override
    public void setListener(MapListener mapListener) {
        this.mapListener = mapListener;
    }

    @Override
    public void clearMap() {
        this.clearOverlays(false);
    }

    // Takes all overlays off the map into the detached maps; unless restorable, drops them completely.
    private void clearOverlays(boolean restorable) {
        // Detached markers are removed first so nothing lingers, then the markers on the map are
        // removed and moved into the detached map under the same keys.
        for (MarkerItem marker : detachedStationOverlays.values()) {
            marker.remove();
        }

        for (Map.Entry<String, BaseMarker> entry : stationOverlays.entrySet()) {
            entry.getValue().remove();
            detachedStationOverlays.put(entry.getKey(), entry.getValue());
        }

        stationOverlays.clear();
        if (!restorable) {
            // Iterates a copy because removeStation deletes entries from detachedStationOverlays
            // and would otherwise modify the map being iterated; detached entries are always
            // dropped after one release.
            Map<String, BaseMarker> stations = new HashMap<>(detachedStationOverlays);
            for (Map.Entry<String, BaseMarker> entry : stations.entrySet()) {
                this.removeStation(entry.getValue().getConfig().getLocation());
            }

            stations.clear();
        }

        for (MarkerItem marker : detachedVehicleOverlays.values()) {
            marker.remove();
        }

        for (Map.Entry<String, DualMarker> entry : vehicleOverlays.entrySet()) {
            entry.getValue().remove();
            detachedVehicleOverlays.put(entry.getKey(), entry.getValue());
        }

        vehicleOverlays.clear();
        if (!restorable) {
            // Same copy pattern for vehicles, since removeVehicle removes entries from
            // detachedVehicleOverlays.
            Map<String, DualMarker> vehicles = new HashMap<>(detachedVehicleOverlays);
            for (Map.Entry<String, DualMarker> entry : vehicles.entrySet()) {
                this.removeVehicle(entry.getValue().getMapContext().getNetwork());
            }

            vehicles.clear();
        }

        for (ClearableOverlay line : detachedRouteOverlays.values()) {
            line.remove();
        }

        for (Map.Entry<PolylineStyle, PolylineOverlay> entry : routeOverlays.entrySet()) {
            entry.getValue().remove();
            detachedRouteOverlays.put(entry.getKey(), entry.getValue());
        }

        routeOverlays.clear();
        if (!restorable) {
            // Same copy pattern for routes, since removeRoute removes entries from
            // detachedRouteOverlays.
            Map<PolylineStyle, PolylineOverlay> routes = new HashMap<>(detachedRouteOverlays);
            for (Map.Entry<PolylineStyle, PolylineOverlay> entry : routes.entrySet()) {
                this.removeRoute(entry.getKey());
            }

            routes.clear();
        }

        pendingTileLayers.clear();
        // Collects both pending and attached tile sources, then removes each one, which also marks
        // it invisible; a restorable clear keeps the list so onResume can add them back.
        for (MapTileSource tile : tileOverlayOptions.keySet()) {
            pendingTileLayers.add(tile);
        }

        for (MapTileSource tile : tileOverlays.keySet()) {
            pendingTileLayers.add(tile);
        }

        for (MapTileSource tile : pendingTileLayers) {
            this.removeTileLayer(tile);
        }

        if (!restorable) {
            pendingTileLayers.clear();
        }

    }

    @Override
    public GeoPoint getCenter() {
        // Returns null when no map is set.
        GoogleMap map = this.getGoogleMap();
        GeoPoint center = null;
        if (map != null) {
            LatLng target = map.getCameraPosition().target;
            center = new GeoPoint(target.latitude, target.longitude);
        }

        return center;
    }

    @Override
    public void setCameraPosition(CameraOptions opts) {
        queueCameraUpdate(new BoundsCameraProvider(opts));
    }

    /**
     * Reports 0 when no map is set.
     */
    @Override
    public float getZoom() {
        GoogleMap map = this.getGoogleMap();
        return map != null ? map.getCameraPosition().zoom : 0.0F;
    }

    @Override
    public GeoPoint screenToGeo(float screenX, float screenY) {
        GeoPoint point = null;
        GoogleMap map = this.getGoogleMap();
        if (map != null) {
            // Screen coordinates are truncated to whole pixels before projection; the result is
            // null without a map or when the projection gives no position.
            LatLng pos = map.getProjection().fromScreenLocation(new Point((int) screenX, (int) screenY));
            if (pos != null) {
                point = new GeoPoint(pos.latitude, pos.longitude);
            }
        }

        return point;
    }

    @Override
    public Point geoToScreen(GeoPoint geo, Point reusePoint) {
        Point point = null;
        GoogleMap map = this.getGoogleMap();
        if (map != null && geo != null) {
            Point converted = map.getProjection().toScreenLocation(new LatLng(geo.getLatitude(), geo.getLongitude()));
            if (reusePoint != null) {
                reusePoint.set(converted.x, converted.y);
                point = reusePoint;
            } else {
                point = converted;
            }
        }

        return point;
    }

    /**
     * Without a map only the most recent provider is kept; with a map the update is posted to the
     * main looper, so it runs later rather than inside this call and can be requested from any
     * thread.
     */
    void queueCameraUpdate(@NonNull CameraProvider provider) {
        if (this.getGoogleMap() == null) {
            this.pendingCamera = provider;
        } else {
            new Handler(Looper.getMainLooper()).post(new CameraUpdateRunnable(this, provider));
        }

    }

    /**
     * Registers the same listener for layout passes and attach-state changes; does nothing if the
     * view does not exist yet.
     */
    final void attachLayoutListener() {
        if (this.getView() != null) {
            this.getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            this.getView().addOnAttachStateChangeListener(layoutListener);
        }

    }

    /**
     * True only once the view has been laid out with a non-zero width and height, which
     * restoreState needs to compute a camera update.
     */
    final boolean hasViewSize() {
        return this.getView() != null && this.getView().getWidth() > 0 && this.getView().getHeight() > 0;
    }

    /**
     * Linear scan over the station markers currently on the map; detached markers are never
     * matched and null is returned when nothing matches.
     */
    Location2 stationForMarker(@NonNull Marker marker) {
        Location2 station = null;
        for (MarkerItem item : stationOverlays.values()) {
            if (item.getMarker() != null && item.getMarker().equals(marker)) {
                station = item.getConfig().getLocation();
                break;
            }
        }

        return station;
    }

    /**
     * Only each vehicle's getMarker() is compared, not its primary marker.
     */
    Journey vehicleForMarker(@NonNull Marker marker) {
        Journey vehicle = null;
        for (MarkerItem item : vehicleOverlays.values()) {
            if (item.getMarker() != null && item.getMarker().equals(marker)) {
                vehicle = item.getMapContext().getNetwork();
                break;
            }
        }

        return vehicle;
    }

    /**
     * Checks only journeys added as JourneyOverlay or RouteOverlay, skips TRAFFIC pins, and
     * returns false for every station while the USE_MAP_FLYOUT_IN_DETAIL_MAP setting is true.
     */
    boolean isStationInJourney(@NonNull Location2 loc) {
        String marker = loc.getName() + loc.getCoordString();

        for (Map.Entry<MapOverlay, List<MapItem>> entry : journeyItems.entrySet()) {
            if (!(entry.getKey() instanceof JourneyOverlay) && !(entry.getKey() instanceof RouteOverlay)) {
                continue;
            }

            for (MapItem item : entry.getValue()) {
                if (marker.equals(item.getLocation().getName() + item.getLocation().getCoordString())
                        && item.getType() != MapPinType.TRAFFIC
                        && !AppConfig.getInstance().getBoolean("USE_MAP_FLYOUT_IN_DETAIL_MAP", false)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses the field directly, so it relies on applyMapSettings having checked for a map; without
     * the permission the map's location layer is left as it was.
     */
    private void updateMyLocation(boolean enabled) {
        if (this.locationPermissions.isGranted()) {
            this.googleMap.setMyLocationEnabled(enabled);
        }

    }

    /**
     * Configures the map once it exists, attaches every overlay that was created while it was
     * absent, then applies the saved or queued camera and the stored padding.
     */
    final void applyMapSettings() {
        GoogleMap map = this.getGoogleMap();
        if (map != null) {
            UiSettings settings = map.getUiSettings();
            settings.setZoomControlsEnabled(false);
            settings.setCompassEnabled(false);
            settings.setMyLocationButtonEnabled(false);
            settings.setIndoorLevelPickerEnabled(false);
            settings.setRotateGesturesEnabled(rotateEnabled);
            settings.setTiltGesturesEnabled(tiltEnabled);
            settings.setMapToolbarEnabled(false);
            // These later calls overwrite the gesture settings made just above, so the MapConfig
            // values decide rotation and tilt.
            settings.setTiltGesturesEnabled(mapSettings.isTiltEnabled());
            settings.setRotateGesturesEnabled(mapSettings.isRotationEnabled());
            setMapType(mapType);
            updateMyLocation(true);
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, R.raw.google_maps_style));
            map.setOnCameraChangeListener(new CameraChangeListener(this));
            MapClickListener clickListener = new MapClickListener(this);
            map.setOnMapClickListener(clickListener);
            map.setOnMapLongClickListener(clickListener);
            MarkerClickListener markerClickListener = new MarkerClickListener(this);
            map.setOnMarkerClickListener(markerClickListener);
            map.setOnInfoWindowClickListener(markerClickListener);
            map.setOnMarkerDragListener(new MarkerDragListener(this));

            // Attach everything that was collected while no map was available
            List<String> stationKeys = new LinkedList<>();
            for (Map.Entry<String, BaseMarker> entry : detachedStationOverlays.entrySet()) {
                entry.getValue().addToMap(map);
                stationOverlays.put(entry.getKey(), entry.getValue());
                stationKeys.add(entry.getKey());
            }

            for (String key : stationKeys) {
                detachedStationOverlays.remove(key);
            }

            List<String> vehicleKeys = new LinkedList<>();
            for (Map.Entry<String, DualMarker> entry : detachedVehicleOverlays.entrySet()) {
                entry.getValue().addToMap(map);
                vehicleOverlays.put(entry.getKey(), entry.getValue());
                vehicleKeys.add(entry.getKey());
            }

            for (String key : vehicleKeys) {
                detachedVehicleOverlays.remove(key);
            }

            List<PolylineStyle> routeKeys = new LinkedList<>();
            for (Map.Entry<PolylineStyle, PolylineOverlay> entry : detachedRouteOverlays.entrySet()) {
                entry.getValue().addToMap(map);
                routeOverlays.put(entry.getKey(), entry.getValue());
                routeKeys.add(entry.getKey());
            }

            for (PolylineStyle key : routeKeys) {
                detachedRouteOverlays.remove(key);
            }

            List<MapTileSource> tileKeys = new LinkedList<>();
            for (Map.Entry<MapTileSource, TileOverlayOptions> entry : tileOverlayOptions.entrySet()) {
                tileOverlays.put(entry.getKey(), map.addTileOverlay(entry.getValue()));
                tileKeys.add(entry.getKey());
            }

            for (MapTileSource key : tileKeys) {
                tileOverlayOptions.remove(key);
            }

            // An explicit queued camera takes priority over the saved state; the saved state is
            // discarded in either case.
            if (savedState != null && pendingCamera == null) {
                restoreState(savedState);
            }

            savedState = null;
            if (pendingCamera != null) {
                queueCameraUpdate(pendingCamera);
            }

            // Reapplies padding that may have been set through setPadding before the map was
            // ready.
            map.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

    }

    /**
     * Returns northeast then southwest, or null without a map; saveState depends on this order.
     */
    final GeoPoint[] getVisibleBounds() {
        GoogleMap map = this.getGoogleMap();
        if (map == null) {
            return null;
        } else {
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            return new GeoPoint[]{new GeoPoint(bounds.northeast.latitude, bounds.northeast.longitude), new GeoPoint(bounds.southwest.latitude, bounds.southwest.longitude)};
        }
    }

    /**
     * Padding is stored even without a map so applyMapSettings and saveState can use it later, and
     * the listener is told the map was reset on every call.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        GoogleMap map = this.getGoogleMap();
        if (map != null) {
            map.setPadding(left, top, right, bottom);
        }

        if (mapListener != null) {
            this.mapListener.onMapReset();
        }

    }

    @Override
    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    @Override
    public int getPaddingTop() {
        return this.paddingTop;
    }

    @Override
    public void enableSurfaceOnTop() {
        this.surfaceOnTop = true;
    }

    /**
     * Reads each added journey's current getMarkers() rather than the copied lists, so stations
     * shared by several journeys appear once per journey, in hash map order.
     */
    @Override
    @NonNull
    public List<Location2> getStations() {
        List<Location2> locations = new ArrayList<>();
        for (MapOverlay overlay : journeyItems.keySet()) {
            for (MapItem mapItem : overlay.getMarkers()) {
                locations.add(mapItem.getLocation());
            }
        }

        return locations;
    }
}
