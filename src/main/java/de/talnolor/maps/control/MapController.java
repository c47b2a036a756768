/*
 * Declares what a map component offers to the rest of the app: reading and moving the camera,
 * padding and interaction flags, the map type and tile layers, journey overlays, removal of
 * vehicles and stations, and conversion between geographic and screen coordinates. The component
 * is hosted as a support Fragment reached through asFragment(), and user actions go to the
 * MapListener given by setListener().
 */
package de.talnolor.maps.control;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.MapTileSource;
import de.talnolor.maps.MapType;
import de.talnolor.maps.listener.MapListener;
import de.talnolor.maps.overlay2.MapOverlay;

import java.util.List;

public interface MapController {

    @NonNull
    List<Location2> getStations();

    GeoPoint getCenter();

    float getZoom();

    int getPaddingLeft();

    int getPaddingTop();

    boolean isRotateEnabled();

    boolean isTiltEnabled();

    boolean isInteractive();

    Fragment asFragment();

    /**
     * Takes a CameraOptions whose bearing, tilt and positions may be null, and whose zoom is 14.5
     * unless set.
     */
    void setCameraPosition(CameraOptions options);

    void setPadding(int left, int top, int right, int bottom);

    void setListener(MapListener listener);

    void setInteractive(boolean interactive);

    void clearMap();

    void setMapType(MapType mapType);

    void addTileLayer(@NonNull MapTileSource tileSource);

    int getTileLayerCount();

    void clearTileLayerCache(@NonNull MapTileSource tileSource);

    void removeTileLayer(@NonNull MapTileSource tileSource);

    boolean hasJourney(@NonNull MapOverlay mapOverlay);

    void addJourney(@NonNull MapOverlay mapOverlay);

    void removeJourney(@NonNull MapOverlay mapOverlay);

    void removeVehicle(@NonNull Journey journey);

    void removeStation(@NonNull Location2 station);

    Point geoToScreen(GeoPoint geoPoint, Point reusePoint);

    GeoPoint screenToGeo(float x, float y);

    void centerOnCurrentCamera();

    void enableSurfaceOnTop();

    String getLicenseInfo();

    /**
     * 0 (ConnectionResult.SUCCESS) when the map can be shown.
     */
    int getPlayServicesStatus();

    /**
     * These return de.talnolor.maps.overlay.MapItem, while getStationOverlay takes
     * de.talnolor.maps.MapItem. The two are different types.
     */
    de.talnolor.maps.overlay.MapItem getVehicleOverlay(@NonNull MapDownloadItem infoItem);

    de.talnolor.maps.overlay.MapItem getStationOverlay(@NonNull MapItem station);
}
