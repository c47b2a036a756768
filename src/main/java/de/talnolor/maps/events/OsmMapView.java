/*
 * Acts as a map fragment that keeps stop markers, live vehicle markers, route polylines, per-layer
 * groupings and tile sources for one tile-based map view. Overlays requested while no view exists
 * wait in the pending maps, and attachOverlays moves them onto the view once onCreateView has
 * built it. clearOverlays goes the other way, releasing attached overlays back into the pending
 * maps. Camera changes are wrapped in PointOverlay objects, held in pendingCameraUpdate while
 * there is no view, and otherwise posted to the main thread. onPause saves camera and padding into
 * a Bundle that onResume or attachOverlays later restores.
 */
package de.talnolor.maps.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.MapPinType;
import de.talnolor.maps.MapTileSource;
import de.talnolor.maps.MapType;
import de.talnolor.maps.PolylineStyle;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.control.MapController;
import de.talnolor.maps.tile.MapTransform;
import de.talnolor.maps.tile.Projection;
import de.talnolor.maps.overlay.LocationOverlay;
import de.talnolor.maps.overlay.Overlay;
import de.talnolor.maps.overlay.TileOverlay;
import de.talnolor.maps.tiles.TileLayerBase;
import de.talnolor.maps.tiles.TileSourceType;
import de.talnolor.maps.tiles2.UrlTileSource;
import de.talnolor.maps.layer.overlay.PointOverlay;
import de.talnolor.maps.layer.overlay.ViewportOverlay;
import de.talnolor.maps.listener.MapListener;
import de.talnolor.maps.overlay2.JourneyOverlay;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.overlay4.BaseOverlay;
import de.talnolor.maps.overlay4.LiveVehicleOverlay;
import de.talnolor.maps.overlay4.OverlayItem;
import de.talnolor.maps.overlay4.RouteOverlay;
import de.talnolor.maps.overlay4.StopOverlay;
import de.talnolor.maps.view.MapView;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.MobilityMapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class OsmMapView extends Fragment implements MapController {

	/**
	 * Taken from the view in onCreateView and null until then; it supplies rotation, the rotation
	 * matrix and the camera for each TileOverlay.
	 */
	MapTransform mapCamera;

	MapView mapView;

	MapListener mapChangeListener;

	/**
	 * While this holds a future, scheduleRefresh schedules nothing more.
	 */
	ScheduledFuture pendingRefresh;
	/**
	 * A single worker thread, so scheduled refresh tasks run off the main thread, one at a time.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/**
	 * Camera update made while no view existed; saveState also prefers its location and zoom over
	 * the live view values.
	 */
	PointOverlay pendingCameraUpdate;

	private Context context;

	/**
	 * Written by onPause and dropped only once restoreState succeeds, in onResume or in
	 * attachOverlays.
	 */
	private Bundle savedState;

	/**
	 * Kept outside the view so saveState can record the padding even after the view has changed.
	 */
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;

	/**
	 * Built once in the constructor and handed to every LiveVehicleOverlay.
	 */
	private Bitmap placeholderBitmap;

	/**
	 * These flags are only stored here; attachOverlays reapplies mapType and refreshes the scroll
	 * and rotate flags from mapConfig.
	 */
	private boolean trafficVisible = true;
	private boolean scrollEnabled = false;
	private boolean rotateEnabled = false;
	private MapType mapType = MapType.NORMAL;

	// overlay storage; the pending maps hold overlays created while no map view exists

	private LocationOverlay locationLayer;

	/**
	 * Keyed by location name plus coordinate string. getStationOverlay puts a new marker into only
	 * one of the two maps, chosen by whether the view exists.
	 */
	private Map<String, BaseOverlay> stopMarkers = new HashMap<>();
	private Map<String, BaseOverlay> pendingStopMarkers = new HashMap<>();

	private Map<String, BaseOverlay> liveMarkers = new HashMap<>();
	private Map<String, BaseOverlay> pendingLiveMarkers = new HashMap<>();

	/**
	 * One route overlay per polyline style, attached or pending by the same rule as the markers.
	 */
	private Map<PolylineStyle, RouteOverlay> routeOverlays = new HashMap<>();
	private Map<PolylineStyle, RouteOverlay> pendingRouteOverlays = new HashMap<>();

	/**
	 * Records what addJourney added for each layer, so removeJourney can take off the markers and
	 * routes of that layer.
	 */
	private Map<MapOverlay, List<MapItem>> layerMarkers = new HashMap<>();
	private Map<MapOverlay, List<PolylineStyle>> layerRoutes = new HashMap<>();

	/**
	 * Tile sources added before the view existed; attachOverlays turns each into a TileOverlay
	 * stored in tileLoaders.
	 */
	private List<MapTileSource> pendingTileLayers = new LinkedList<>();
	private Map<MapTileSource, TileOverlay> tileLoaders = new HashMap<>();

	/**
	 * Sources collected by clearOverlays; onDestroy keeps them and onResume adds them again.
	 */
	private List<MapTileSource> removedTileLayers = new LinkedList<>();

	private MapConfig mapConfig;

	/**
	 * The given context is used for resources, drawables and for creating the MapView in
	 * onCreateView.
	 */
	public OsmMapView(Context applicationContext, MapConfig mapConfig) {
		this.context = applicationContext;
		this.mapConfig = mapConfig;
		placeholderBitmap = MobilityMapUtils.createLiveMapArrowBitmap(applicationContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The view is built once and the same instance is returned on later calls until onDestroy
		// clears it.
		if (this.mapView == null) {
			this.mapView = new MapView(context);
			this.mapView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

			this.mapCamera = mapView.getMapCamera();

			this.mapView.setOnCameraChangeListener(new MapTapListener(this));
			StopSelectionListener clickListener = new StopSelectionListener(this);
			this.mapView.setOnMapClickListener(clickListener);
			this.mapView.setOnMapLongClickListener(clickListener);
			ItemSelectionListener markerClickListener = new ItemSelectionListener(this);
			this.mapView.setOnMarkerClickListener(markerClickListener);
			this.mapView.setOnInfoWindowClickListener(markerClickListener);
		}

		return this.mapView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-adds the sources kept by clearOverlays(true); with a view they attach at once,
		// otherwise they go to pendingTileLayers.
		if (removedTileLayers.size() > 0) {
			for (MapTileSource source : removedTileLayers) {
				addTileLayer(source);
			}
			removedTileLayers.clear();
		}

		// restoreState returns false without a view, so the Bundle stays for attachOverlays to
		// apply.
		if (savedState != null && restoreState(savedState)) {
			savedState = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// false means the zoom is saved without the cap at 12.
		savedState = saveState(false);
	}

	@Override
	public void onDestroy() {
		// With true, the overlays are released and parked in the pending maps, and the tile
		// sources stay in removedTileLayers.
		clearOverlays(true);
		if (this.mapView != null) {
			this.mapView.setOnCameraChangeListener(null);
		}
		super.onDestroy();
		// Cleared after the superclass call so the next onCreateView builds a fresh view.
		this.mapView = null;
	}

	@Override
	public int getPlayServicesStatus() {
		return 0;
	}

	@Override
	public String getLicenseInfo() {
		return null;
	}

	@Override
	public Fragment asFragment() {
		return this;
	}

	@Override
	public void centerOnCurrentCamera() {
		// Rotation is reset on the camera first, then the current center and zoom are reapplied
		// with bearing and tilt 0, animated.
		this.mapCamera.resetRotation();
		applyCameraUpdate(new PointOverlay(this.mapView.getCenterPoint(), new CameraOptions()
				.setZoom(this.mapView.getCurrentZoom())
				.setBearing(0)
				.setTilt(0)
				.setAnimated(true)
				.setPositions(getVisibleBounds())));
	}

	/**
	 * Returns {southwest, northeast} of the area shown, or null without a view or when projection
	 * throws. Each view corner is projected to a geo point and back to pixels, rotated by the
	 * camera matrix, and projected again; the box is the min and max over the four corners.
	 * Example: corner latitudes 52.50, 52.52, 52.53 and 52.51 give 52.50 to 52.53.
	 */
	final GeoPoint[] getVisibleBounds() {
		if (this.mapView == null) {
			return null;
		} else {
			try {
				Projection projection = this.mapView.getProjection();

				Point topLeftPixel = projection.toPixel(projection.fromPixel(0, 0), null),
						bottomLeftPixel = projection.toPixel(projection.fromPixel(0, this.mapView.getHeight()), null),
						topRightPixel = projection.toPixel(projection.fromPixel(this.mapView.getWidth(), 0), null),
						bottomRightPixel = projection.toPixel(projection.fromPixel(this.mapView.getWidth(), this.mapView.getHeight()), null);

				// Pairs are ordered top-left, bottom-left, bottom-right, top-right; the indices
				// below depend on this order.
				float[] src = new float[]{topLeftPixel.x, topLeftPixel.y, bottomLeftPixel.x, bottomLeftPixel.y,
						bottomRightPixel.x, bottomRightPixel.y, topRightPixel.x, topRightPixel.y};

				// apply the camera rotation to the view corners
				this.mapCamera.getMatrix().mapPoints(src);

				GeoPoint topLeft = this.mapView.getProjection().fromPixel(src[0], src[1]),
						topRight = this.mapView.getProjection().fromPixel(src[6], src[7]),
						bottomRight = this.mapView.getProjection().fromPixel(src[4], src[5]),
						bottomLeft = this.mapView.getProjection().fromPixel(src[2], src[3]);

				// An axis-aligned box over the rotated corners, so under rotation it covers more
				// than the view itself.
				double minLatitude = Math.min(Math.min(Math.min(topLeft.getLatitude(), topRight.getLatitude()), bottomRight.getLatitude()), bottomLeft.getLatitude());
				double maxLatitude = Math.max(Math.max(Math.max(topLeft.getLatitude(), topRight.getLatitude()), bottomRight.getLatitude()), bottomLeft.getLatitude());
				double minLongitude = Math.min(Math.min(Math.min(topLeft.getLongitude(), topRight.getLongitude()), bottomRight.getLongitude()), bottomLeft.getLongitude());
				double maxLongitude = Math.max(Math.max(Math.max(topLeft.getLongitude(), topRight.getLongitude()), bottomRight.getLongitude()), bottomLeft.getLongitude());

				return new GeoPoint[]{new GeoPoint(minLatitude, minLongitude), new GeoPoint(maxLatitude, maxLongitude)};
			} catch (Exception e) {
				return null;
			}
		}
	}

	public void setRotateEnabled(boolean enabled) {
		this.rotateEnabled = enabled;

		if (this.mapView != null) {
			this.mapView.setRotationEnabled(enabled);
		}
	}

	@Override
	public boolean isRotateEnabled() {
		return this.rotateEnabled;
	}

	/**
	 * Only stores the flag; nothing here pushes it to the view.
	 */
	public void resetScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	@Override
	public boolean isTiltEnabled() {
		return this.scrollEnabled;
	}

	@Override
	public void setInteractive(boolean enabled) {
		this.trafficVisible = enabled;
	}

	@Override
	public boolean isInteractive() {
		return this.trafficVisible;
	}

	@Override
	public void setMapType(MapType mapType) {
		if (this.mapView != null) {
			// EMPTY turns off the base tile overlay and every other type turns it back on; the
			// type is stored even without a view so attachOverlays can reapply it.
			if (mapType == MapType.EMPTY) {
				this.mapView.getTileLayer().getTileOverlay().setEnabled(false);
			} else {
				this.mapView.getTileLayer().getTileOverlay().setEnabled(true);
			}

			this.mapView.postInvalidate();
		}

		this.mapType = mapType;
	}

	@Override
	public de.talnolor.maps.overlay.MapItem getStationOverlay(@NonNull MapItem item) {
		Location2 location = item.getLocation();
		// The same key format is used in removeStation and isStopInDetailLayer; two items with
		// equal name and coordinates share one marker.
		String id = location.getName() + location.getCoordString();

		if (stopMarkers.containsKey(id)) {
			// A known stop is raised in z-order and returned instead of creating a second overlay.
			stopMarkers.get(id).bumpZIndex();

			return stopMarkers.get(id);
		} else if (pendingStopMarkers.containsKey(id)) {
			pendingStopMarkers.get(id).bumpZIndex();

			return pendingStopMarkers.get(id);
		} else {
			Bitmap stopIcon = null;

			// Icon choice is the explicit bitmap first, then the drawable resource from getIndex
			// when non-zero; a resource that isn't a BitmapDrawable leaves the icon null.
			if (item.getIcon() != null) {
				stopIcon = item.getIcon();
			} else if (item.getIndex() != 0) {
				Drawable image = ContextCompat.getDrawable(context, item.getIndex());

				if (image instanceof BitmapDrawable) {
					stopIcon = ((BitmapDrawable) image).getBitmap();
				}
			}

			BaseOverlay overlay = new StopOverlay(context, item, stopIcon, this);
			// Anchor fractions come from the pin type of the item.
			overlay.setAnchor(item.getType().getX(context), item.getType().getY(context));

			if (this.mapView == null) {
				pendingStopMarkers.put(id, overlay);
			} else {
				overlay.addToMap(context, mapView);
				stopMarkers.put(id, overlay);
			}

			return overlay;
		}
	}

	@Override
	public de.talnolor.maps.overlay.MapItem getVehicleOverlay(@NonNull MapDownloadItem item) {
		Journey journey = item.getNetwork();
		// Keyed by journey name plus times key, as LiveMapController.markerKey keys it. Unlike stop
		// markers, an existing live marker is returned without a z-index bump.
		String id = journey.getName() + journey.getTimes().describe();
		if (liveMarkers.containsKey(id)) {
			return liveMarkers.get(id);
		} else if (pendingLiveMarkers.containsKey(id)) {
			return pendingLiveMarkers.get(id);
		} else {
			// Normal live icons are scaled to the live-map diameter dimension; the selected icon
			// is used at its own size.
			int iconSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter);

			Bitmap stopIcon = null;
			if (item.getImage() != null) {
				stopIcon = BitmapUtils.scaleBitmap(context, item.getImage(), iconSize);
			} else if (item.getIndex() != 0) {
				stopIcon = BitmapUtils.loadScaledBitmap(context, item.getIndex(), iconSize);
			}

			Bitmap selectedIcon = null;
			if (item.getSelectedImage() != null) {
				selectedIcon = item.getSelectedImage();
			} else if (item.getState() != 0) {
				Drawable image = ContextCompat.getDrawable(context, item.getState());
				if (image instanceof BitmapDrawable) {
					selectedIcon = ((BitmapDrawable) image).getBitmap();
				}
			}

			LiveVehicleOverlay overlay = new LiveVehicleOverlay(context, item, stopIcon, selectedIcon, this, placeholderBitmap);
			// Vehicle markers are anchored at their center.
			overlay.setAnchor(0.5f, 0.5f);

			if (this.mapView == null) {
				pendingLiveMarkers.put(id, overlay);
			} else {
				overlay.addToMap(context, mapView);
				liveMarkers.put(id, overlay);
			}

			return overlay;
		}
	}

	@Override
	public void removeStation(@NonNull Location2 location) {
		removeStation(location, false);
	}

	/**
	 * force marks the marker non-clickable before anything else, and removeJourney passes true.
	 * Pending markers are always dropped.
	 */
	private void removeStation(@NonNull Location2 location, boolean force) {
		String id = location.getName() + location.getCoordString();
		if (pendingStopMarkers.containsKey(id)) {
			if (force) {
				pendingStopMarkers.get(id).setClickable(false);
			}

			if (pendingStopMarkers.get(id).getMarker() != null) {
				mapView.getTileLayer().remove(pendingStopMarkers.get(id).getMarker());
			}

			pendingStopMarkers.remove(id);
		}

		if (stopMarkers.containsKey(id)) {
			BaseOverlay overlay = stopMarkers.get(id);

			if (force) {
				overlay.setClickable(false);
			}

			// selected or dragged markers stay on the map
			if (!overlay.isSelected() && !overlay.isDraggable()) {
				if (stopMarkers.get(id).getMarker() != null) {
					mapView.getTileLayer().remove(stopMarkers.get(id).getMarker());
				}

				stopMarkers.remove(id);
			}
		}
	}

	@Override
	public void removeVehicle(@NonNull Journey journey) {
		// The same key as getVehicleOverlay, so removal only finds markers created for an equal
		// name and times description.
		String id = journey.getName() + journey.getTimes().describe();

		if (pendingLiveMarkers.containsKey(id)) {
			if (pendingLiveMarkers.get(id).getMarker() != null) {
				mapView.getTileLayer().remove(pendingLiveMarkers.get(id).getMarker());
			}

			pendingLiveMarkers.remove(id);
		}

		if (liveMarkers.containsKey(id)) {
			if (liveMarkers.get(id).getMarker() != null) {
				mapView.getTileLayer().remove(liveMarkers.get(id).getMarker());
			}

			liveMarkers.remove(id);
		}
	}

	/**
	 * Returns the overlay for this style, creating one if neither map has it. The stacking index
	 * is the count of route overlays so far: with two attached and one pending, the new one gets
	 * width factor 3.2 and border z-index 3.1, so its border lies under its line.
	 */
	public RouteOverlay getRouteOverlay(@NonNull PolylineStyle style) {
		if (routeOverlays.containsKey(style)) {
			return routeOverlays.get(style);
		} else if (pendingRouteOverlays.containsKey(style)) {
			return pendingRouteOverlays.get(style);
		} else {
			int zIndex = routeOverlays.size() + pendingRouteOverlays.size();

			float width = context.getResources().getDimension(R.dimen.haf_map_route_width);
			float borderWidth = context.getResources().getDimension(R.dimen.haf_map_route_background_width);

			RouteOverlay overlay = new RouteOverlay(style, this);
			overlay.setLineWidth(width);
			overlay.setOutlineWidth(borderWidth);
			overlay.setWidthFactor(zIndex + 0.2f);
			overlay.setBorderZIndex(zIndex + 0.1f);
			overlay.setConstantWidth(true);
			overlay.setVisible(true);

			if (this.mapView == null) {
				pendingRouteOverlays.put(style, overlay);
			} else {
				overlay.addToMap(context, mapView);
				routeOverlays.put(style, overlay);
			}

			return overlay;
		}
	}

	/**
	 * Removes the style from both maps, detaching its handle from the view when it has one.
	 */
	public void removeRouteOverlay(@NonNull PolylineStyle style) {
		if (pendingRouteOverlays.containsKey(style)) {
			if (pendingRouteOverlays.get(style).getMarkerHandle() != null) {
				mapView.getTileLayer().remove(pendingRouteOverlays.get(style).getMarkerHandle());
			}

			pendingRouteOverlays.remove(style);
		}

		if (routeOverlays.containsKey(style)) {
			if (routeOverlays.get(style).getMarkerHandle() != null) {
				mapView.getTileLayer().remove(routeOverlays.get(style).getMarkerHandle());
			}

			routeOverlays.remove(style);
		}
	}

	@Override
	public void addJourney(@NonNull MapOverlay layer) {
		// Each marker of the layer is created or reused and made clickable.
		for (MapItem item : layer.getMarkers()) {
			getStationOverlay(item).setClickable(true);
		}

		// A copy of the marker list, so later changes to the layer's own list don't change what
		// removeJourney removes.
		layerMarkers.put(layer, new LinkedList<>(layer.getMarkers()));

		for (PolylineStyle style : layer.getRoutes()) {
			getRouteOverlay(style);
		}

		// The layer's route list is stored as returned, not copied.
		layerRoutes.put(layer, layer.getRoutes());
	}

	@Override
	public void removeJourney(@NonNull MapOverlay layer) {
		// Markers are removed with force, so even selected stops that stay on the map stop
		// responding to clicks.
		if (layerMarkers.containsKey(layer)) {
			for (MapItem item : layerMarkers.get(layer)) {
				removeStation(item.getLocation(), true);
			}

			layerMarkers.remove(layer);
		}

		if (layerRoutes.containsKey(layer)) {
			for (PolylineStyle style : layerRoutes.get(layer)) {
				removeRouteOverlay(style);
			}

			layerRoutes.remove(layer);
		}
	}

	@Override
	public boolean hasJourney(@NonNull MapOverlay layer) {
		return layerRoutes.containsKey(layer) || layerMarkers.containsKey(layer);
	}

	@Override
	public int getTileLayerCount() {
		return layerRoutes.size();
	}

	@Override
	public void addTileLayer(@NonNull MapTileSource tileLayer) {
		// Without a view the source is queued once. With a view a URL source limited to the view's
		// zoom range feeds a layer stack reading from filesystem and download, wrapped in a
		// TileOverlay and added; a source already loaded is ignored.
		if (this.mapView == null && !pendingTileLayers.contains(tileLayer)) {
			pendingTileLayers.add(tileLayer);
		} else if (this.mapView != null && !tileLoaders.containsKey(tileLayer)) {
			UrlTileSource source = new UrlTileSource(context, tileLayer, mapView.getMinZoom(), mapView.getMaxZoom());
			TileLayerBase layer = new de.talnolor.maps.tiles.TileLayerStack(context, source, mapView);
			layer.enableSource(TileSourceType.FILESYSTEM);
			layer.enableSource(TileSourceType.DOWNLOAD);

			TileOverlay layerLoader = new TileOverlay(layer, mapCamera);
			layerLoader.onAttach(null);

			this.mapView.getTileLayer().addOverlay((Overlay) layerLoader);
			tileLoaders.put(tileLayer, layerLoader);
			tileLayer.setVisible(true);
		}
	}

	@Override
	public void clearTileLayerCache(@NonNull MapTileSource tileLayer) {
		// Releases the loader and attaches it again; sources with no loader are ignored.
		if (this.tileLoaders.containsKey(tileLayer)) {
			TileOverlay overlay = tileLoaders.get(tileLayer);

			if (overlay != null) {
				overlay.onRelease();
				overlay.onAttach(null);
			}
		}
	}

	@Override
	public void removeTileLayer(@NonNull MapTileSource tileLayer) {
		// Drops the source from the pending list and releases its loader, then marks the source
		// invisible.
		if (pendingTileLayers.contains(tileLayer)) {
			pendingTileLayers.remove(tileLayer);
		}

		if (tileLoaders.containsKey(tileLayer)) {
			TileOverlay overlay = tileLoaders.get(tileLayer);

			if (overlay != null) {
				overlay.onRelease();
			}

			tileLoaders.remove(tileLayer);
			tileLayer.setVisible(false);
		}
	}

	/**
	 * Returns an empty Bundle without a view, or when center, camera or map type is null.
	 * limitValues caps the zoom: 15.3 is saved as 12, while 10 stays 10.
	 */
	public Bundle saveState(boolean limitValues) {
		Bundle savedState = new Bundle();

		if (this.mapView != null) {
			GeoPoint center = this.mapView.getCenterPoint();

			if (center != null && this.mapCamera != null && this.mapType != null) {
				savedState.putDouble("campos.latitude",
						this.pendingCameraUpdate != null ? this.pendingCameraUpdate.getLocation().getLatitude() : center.getLatitude());
				savedState.putDouble("campos.longitude",
						this.pendingCameraUpdate != null ? this.pendingCameraUpdate.getLocation().getLongitude() : center.getLongitude());
				float zoom = this.pendingCameraUpdate != null ? this.pendingCameraUpdate.getZoom() : mapView.getCurrentZoom();
				savedState.putFloat("campos.zoom",
						limitValues ? Math.min(zoom, 12.0f) : zoom);
				savedState.putFloat("campos.bearing", this.mapCamera.getRotation());
				// Tilt is always saved as 0; bearing comes from the camera rotation.
				savedState.putFloat("campos.tilt", 0);
				savedState.putInt("campos.type", this.mapType.getId());
				savedState.putInt("padding.left", this.paddingLeft);
				savedState.putInt("padding.top", this.paddingTop);
				savedState.putInt("padding.right", this.paddingRight);
				savedState.putInt("padding.bottom", this.paddingBottom);
			}
		}

		return savedState;
	}

	/**
	 * Missing keys fall back to the current view values, or 0 for padding. Returns true only when
	 * a view existed and the state was applied.
	 */
	public boolean restoreState(Bundle savedState) {
		if (savedState != null && this.mapView != null) {
			GeoPoint center = this.mapView.getCenterPoint();
			double latitude = savedState.getDouble("campos.latitude", center != null ? center.getLatitude() : 0d);
			double longitude = savedState.getDouble("campos.longitude", center != null ? center.getLongitude() : 0d);
			float zoom = savedState.getFloat("campos.zoom", this.mapView.getCurrentZoom());
			float bearing = savedState.getFloat("campos.bearing", this.mapCamera.getRotation());
			int type = savedState.getInt("campos.type", this.mapType.getId());
			int left = savedState.getInt("padding.left", 0);
			int right = savedState.getInt("padding.top", 0);
			int top = savedState.getInt("padding.right", 0);
			int bottom = savedState.getInt("padding.bottom", 0);

			setPadding(left, right, top, bottom);
			// Applied without animation so the restored position shows at once.
			applyCameraUpdate(new PointOverlay(new GeoPoint(latitude, longitude), new CameraOptions()
					.setZoom(zoom)
					.setBearing(bearing)
					.setTilt(0)
					.setAnimated(false)
					.setPositions(getVisibleBounds())));
			setMapType(MapType.fromId(type));
			return true;
		}

		return false;
	}

	@Override
	public void setListener(MapListener listener) {
		mapChangeListener = listener;
	}

	@Override
	public void clearMap() {
		clearOverlays(false);
	}

	/**
	 * With withoutCloseOps true, attached overlays are released and moved to the pending maps and
	 * the tile sources stay in removedTileLayers for onResume. With false, the pending maps are
	 * then emptied through the remove methods and removedTileLayers is cleared.
	 */
	private void clearOverlays(boolean withoutCloseOps) {
		if(this.locationLayer != null) {
			this.locationLayer.stopLocating();
			if (this.mapView != null) {
				this.mapView.getTileLayer().remove(this.locationLayer);
			}
		}

		// Pending entries are released before the attached ones are moved in, so in this pass each
		// overlay is released once.
		for (OverlayItem event : pendingStopMarkers.values()) {
			event.release();
		}

		Iterator iterator = stopMarkers.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, BaseOverlay> entry = (Map.Entry) iterator.next();

			if (this.mapView != null) {
				this.mapView.getTileLayer().remove(entry.getValue().getMarker());
			}

			entry.getValue().release();

			// Parked in the pending map so a later attachOverlays can add it to a view again.
			pendingStopMarkers.put(entry.getKey(), entry.getValue());
		}

		stopMarkers.clear();

		if (!withoutCloseOps) {
			// Iterates a copy because removeStation removes entries from pendingStopMarkers.
			Map<String, BaseOverlay> stops = new HashMap<>(pendingStopMarkers);
			Iterator<Map.Entry<String, BaseOverlay>> stopIterator = stops.entrySet().iterator();
			while (stopIterator.hasNext()) {
				removeStation(stopIterator.next().getValue().getConfig().getLocation());
			}
			stops.clear();
		}

		for (OverlayItem event : pendingLiveMarkers.values()) {
			event.release();
		}

		iterator = liveMarkers.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, BaseOverlay> entry = (Map.Entry) iterator.next();

			if (this.mapView != null) {
				this.mapView.getTileLayer().remove(entry.getValue().getMarker());
			}

			entry.getValue().release();

			pendingLiveMarkers.put(entry.getKey(), entry.getValue());
		}

		liveMarkers.clear();

		if (!withoutCloseOps) {
			Map<String, BaseOverlay> live = new HashMap<>(pendingLiveMarkers);
			Iterator<Map.Entry<String, BaseOverlay>> vehicleIterator = live.entrySet().iterator();
			while (vehicleIterator.hasNext()) {
				removeVehicle(vehicleIterator.next().getValue().getMapContext().getNetwork());
			}
			live.clear();
		}

		for (RouteOverlay event : pendingRouteOverlays.values()) {
			event.release();
		}

		Iterator routeIterator = routeOverlays.entrySet().iterator();
		while (routeIterator.hasNext()) {
			Map.Entry<PolylineStyle, RouteOverlay> entry = (Map.Entry) routeIterator.next();

			if (this.mapView != null) {
				this.mapView.getTileLayer().remove(entry.getValue().getMarkerHandle());
			}

			entry.getValue().release();

			pendingRouteOverlays.put(entry.getKey(), entry.getValue());
		}

		routeOverlays.clear();

		if (!withoutCloseOps) {
			Map<PolylineStyle, RouteOverlay> routes = new HashMap<>(pendingRouteOverlays);
			Iterator<Map.Entry<PolylineStyle, RouteOverlay>> pendingRouteIterator = routes.entrySet().iterator();
			while (pendingRouteIterator.hasNext()) {
				removeRouteOverlay(pendingRouteIterator.next().getKey());
			}
			routes.clear();
		}

		// Cleared first so it holds exactly the current pending and loaded sources.
		removedTileLayers.clear();

		for (MapTileSource layer : pendingTileLayers) {
			removedTileLayers.add(layer);
		}

		for (MapTileSource layer : tileLoaders.keySet()) {
			removedTileLayers.add(layer);
		}

		// Iterates this separate list because removeTileLayer changes pendingTileLayers and
		// tileLoaders, which could not be walked while they change.
		Iterator<MapTileSource> removedLayerIterator = removedTileLayers.iterator();
		while (removedLayerIterator.hasNext()) {
			removeTileLayer(removedLayerIterator.next());
		}

		if (!withoutCloseOps) {
			removedTileLayers.clear();
		}
	}

	@Override
	public GeoPoint getCenter() {
		return this.mapView == null ? null : this.mapView.getCenterPoint();
	}

	@Override
	public void setCameraPosition(CameraOptions camera) {
		// Null or empty positions do nothing. One position goes straight into a PointOverlay with
		// the caller's options.
		if (camera.getPositions() != null && camera.getPositions().length == 1) {
			applyCameraUpdate(new PointOverlay(camera.getPositions()[0], camera));
		} else if (camera.getPositions() != null && camera.getPositions().length > 1) {
			GeoPoint[] mapLocations = camera.getPositions();
			// For several positions, the E6 bounding box is built, skipping null entries.
			int minLatitude = Integer.MAX_VALUE, maxLatitude = Integer.MIN_VALUE;
			int minLongitude = Integer.MAX_VALUE, maxLongitude = Integer.MIN_VALUE;

			for (GeoPoint mapLocation : mapLocations) {
				if (mapLocation != null) {
					minLatitude = Math.min(minLatitude, mapLocation.getLatitudeE6());
					minLongitude = Math.min(minLongitude, mapLocation.getLongitudeE6());
					maxLatitude = Math.max(maxLatitude, mapLocation.getLatitudeE6());
					maxLongitude = Math.max(maxLongitude, mapLocation.getLongitudeE6());
				}
			}

			// Integer midpoint: latitudes 52500000 and 52520000 give center 52510000 and a
			// latitude span of 20000.
			int latitude = (minLatitude + maxLatitude) / 2;
			int longitude = (minLongitude + maxLongitude) / 2;

			int padding = context.getResources().getDimensionPixelOffset(R.dimen.haf_map_padding);

			// The spans and the padding dimension go to ViewportOverlay; bearing and tilt are
			// reset to 0 and only the animation flag comes from the caller.
			applyCameraUpdate(new ViewportOverlay(new GeoPoint(latitude, longitude), new CameraOptions()
					.setBearing(0)
					.setTilt(0)
					.setAnimated(camera.isAnimated())
					.setPositions(getVisibleBounds()), maxLatitude - minLatitude, maxLongitude - minLongitude, padding));
		}
	}

	@Override
	public float getZoom() {
		// Returns 0 when there is no view.
		return this.mapView == null ? 0 : this.mapView.getCurrentZoom();
	}

	@Override
	public GeoPoint screenToGeo(float x, float y) {
		// Needs the view; call only after onCreateView.
		return mapView.getProjection().fromPixel(x, y);
	}

	@Override
	public Point geoToScreen(GeoPoint location, Point reuse) {
		return mapView.getProjection().toPixel(location, reuse);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;

		if (this.mapView != null) {
			// The layout params are cast to FrameLayout params. The listener is told only when the
			// view exists.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mapView.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			this.mapView.setLayoutParams(params);

			if (mapChangeListener != null) {
				mapChangeListener.onMapReset();
			}
		}
	}

	@Override
	public int getPaddingLeft() {
		return paddingLeft;
	}

	@Override
	public int getPaddingTop() {
		return paddingTop;
	}

	@Override
	public void enableSurfaceOnTop() {}

	@NonNull
	@Override
	public List<Location2> getStations() {
		// Reads each layer's current marker list, not the copies in layerMarkers; a stop in
		// several layers appears once per layer.
		List<Location2> locations = new ArrayList<>();

		for (MapOverlay layer : layerMarkers.keySet()) {
			for (MapItem item : layer.getMarkers()) {
				locations.add(item.getLocation());
			}
		}

		return locations;
	}

	public void scheduleRefresh() {
		if (this.pendingRefresh == null) {
			// Runs RefreshTask once, 250 ms later, on the scheduler thread.
			this.pendingRefresh = scheduler.schedule(new RefreshTask(this), 250, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Without a view the update replaces any earlier pending one. With a view it is bound to the
	 * view, then posted to the main looper so callers on any thread are served.
	 */
	private void applyCameraUpdate(@NonNull PointOverlay cameraUpdate) {
		if (this.mapView == null) {
			this.pendingCameraUpdate = cameraUpdate;
		} else {
			cameraUpdate.onViewAttached(this.mapView);

			new Handler(Looper.getMainLooper()).post(new PositionUpdate(this, cameraUpdate));
		}
	}

	/**
	 * Linear scan of attached stop markers only; pending markers never match.
	 */
	Location2 findStopForTarget(@NonNull Overlay target) {
		for (BaseOverlay marker : stopMarkers.values()) {
			if (marker.getMarker() != null && marker.getMarker().equals(target) && marker.getConfig() != null) {
				return marker.getConfig().getLocation();
			}
		}

		return null;
	}

	/**
	 * Same scan over attached live markers, returning the journey of the matching one.
	 */
	Journey findLiveForTarget(@NonNull Overlay target) {
		for (BaseOverlay marker : liveMarkers.values()) {
			if (marker.getMarker() != null && marker.getMarker().equals(target) && marker.getMapContext() != null) {
				return marker.getMapContext().getNetwork();
			}
		}

		return null;
	}

	/**
	 * True when a non-TRAFFIC item with the same name and coordinates belongs to a JourneyOverlay
	 * or overlay2 RouteOverlay layer. When the USE_MAP_FLYOUT_IN_DETAIL_MAP setting is on, matches
	 * are skipped and the result is always false.
	 */
	boolean isStopInDetailLayer(@NonNull Location2 stop) {
		String id = stop.getName() + stop.getCoordString();
		for (Map.Entry<MapOverlay, List<MapItem>> entry : layerMarkers.entrySet()) {
			if (entry.getKey() instanceof JourneyOverlay || entry.getKey() instanceof de.talnolor.maps.overlay2.RouteOverlay) {
				for (MapItem item : entry.getValue()) {
					if (id.equals(item.getLocation().getName() + item.getLocation().getCoordString()) && item.getType() != MapPinType.TRAFFIC) {
						if (AppConfig.getInstance().getBoolean("USE_MAP_FLYOUT_IN_DETAIL_MAP", false)) {
							continue;
						} else {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Does nothing without a view. The location layer is created once and started each call, then
	 * pending markers, routes and tile sources are attached. Keys are gathered and removed after
	 * each loop so no map changes while it is walked.
	 */
	final void attachOverlays() {
		if (mapView != null) {
			if (locationLayer == null) {
				locationLayer = new LocationOverlay(getContext(), this.mapView);
			}
			locationLayer.startLocating();
			mapView.getTileLayer().addOverlay(locationLayer);

			List<String> addedKeys = new LinkedList<>();
			Iterator iterator = pendingStopMarkers.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, BaseOverlay> entry = (Map.Entry) iterator.next();

				entry.getValue().addToMap(context, mapView);

				stopMarkers.put(entry.getKey(), entry.getValue());

				addedKeys.add(entry.getKey());
			}

			iterator = addedKeys.iterator();
			while (iterator.hasNext()) {
				pendingStopMarkers.remove(iterator.next());
			}


			addedKeys = new LinkedList<>();

			iterator = pendingLiveMarkers.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, BaseOverlay> entry = (Map.Entry) iterator.next();

				entry.getValue().addToMap(context, mapView);

				liveMarkers.put(entry.getKey(), entry.getValue());

				addedKeys.add(entry.getKey());
			}

			iterator = addedKeys.iterator();
			while (iterator.hasNext()) {
				pendingLiveMarkers.remove(iterator.next());
			}


			List<PolylineStyle> styles = new LinkedList<>();

			iterator = pendingRouteOverlays.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<PolylineStyle, RouteOverlay> entry = (Map.Entry) iterator.next();

				entry.getValue().addToMap(context, mapView);

				routeOverlays.put(entry.getKey(), entry.getValue());

				styles.add(entry.getKey());
			}

			iterator = styles.iterator();
			while (iterator.hasNext()) {
				pendingRouteOverlays.remove(iterator.next());
			}


			List<MapTileSource> addedSources = new LinkedList<>();

			iterator = pendingTileLayers.iterator();
			while (iterator.hasNext()) {
				MapTileSource tileLayer = (MapTileSource) iterator.next();
				if (!tileLoaders.containsKey(tileLayer)) {
					UrlTileSource source = new UrlTileSource(context, tileLayer, mapView.getMinZoom(), mapView.getMaxZoom());
					TileLayerBase layer = new de.talnolor.maps.tiles.TileLayerStack(context, source, mapView);
					layer.enableSource(TileSourceType.FILESYSTEM);
					layer.enableSource(TileSourceType.DOWNLOAD);

					TileOverlay layerLoader = new TileOverlay(layer, mapCamera);
					layerLoader.onAttach(null);

					mapView.getTileLayer().addOverlay((Overlay) layerLoader);
					tileLoaders.put(tileLayer, layerLoader);
				}

				// Recorded even when a loader already exists, so the pending list ends up empty.
				addedSources.add(tileLayer);
			}

			iterator = addedSources.iterator();
			while (iterator.hasNext()) {
				pendingTileLayers.remove(iterator.next());
			}


			// Saved state is applied before the pending camera update, so the later update wins.
			if (this.savedState != null && restoreState(savedState)) {
				savedState = null;
			}

			if (this.pendingCameraUpdate != null) {
				applyCameraUpdate(this.pendingCameraUpdate);
				this.pendingCameraUpdate = null;
			}

			// Reapplies the stored map type and takes the scroll and rotate flags from mapConfig.
			setMapType(mapType);
			resetScrollEnabled(mapConfig.isTiltEnabled());
			setRotateEnabled(mapConfig.isRotationEnabled());
		}
	}

}
