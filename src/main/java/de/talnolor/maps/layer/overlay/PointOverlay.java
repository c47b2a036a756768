/*
 * Overlay layer at a fixed point whose zoom, bearing, positions and animation callback come from
 * camera options. Its visibility is fixed from the snap-to-bounds flag at construction, and tilt
 * always reads as 0.
 */
package de.talnolor.maps.layer.overlay;

import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.AnimationCallback;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.layer.LayerBase;
import de.talnolor.maps.view.MapView;

public class PointOverlay extends LayerBase {

	private GeoPoint location;

	/**
	 * Protected so subclasses can adjust the options, such as zoom and positions, once a view is
	 * attached.
	 */
	protected CameraOptions settings;

	public PointOverlay(@NonNull GeoPoint location, @NonNull CameraOptions settings) {
		super(settings.isSnapToBounds());
		this.location = location;
		this.settings = settings;
	}

	/**
	 * Empty hook for subclasses that need the attached map view.
	 */
	public void onViewAttached(@NonNull MapView mapView) {
	}

	@Override
	public GeoPoint getLocation() {
		return location;
	}

	@Override
	public float getZoom() {
		return settings.getZoom() != null ? settings.getZoom() : 0;
	}

	@Override
	public float getBearing() {
		return settings.getBearing() != null ? settings.getBearing() : 0;
	}

	@Override
	public float getTilt() {
		return 0;
	}

	@Override
	public GeoPoint[] getLocations() {
		return settings.getPositions();
	}

	public AnimationCallback getMode() {
		return settings.getCallback();
	}

}
