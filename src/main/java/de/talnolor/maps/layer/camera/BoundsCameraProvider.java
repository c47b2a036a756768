/*
 * Builds a map camera update from camera options in one of two ways. When animation is on or
 * exactly one position is given, it produces a centered camera position. Otherwise it produces a
 * padded bounding box around several positions. When animation is on and the device's current GPS
 * location lies inside the viewport, that location takes precedence over a single given position.
 * Bearing, tilt and zoom are applied only when set, and visibility and the animation callback are
 * read straight from the options.
 */
package de.talnolor.maps.layer.camera;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.talnolor.data.GeoPoint;
import de.talnolor.location.GpsPosition;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.maps.AnimationCallback;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.utils.MobilityMapUtils;

public class BoundsCameraProvider implements CameraProvider {

	private CameraOptions settings;

	public BoundsCameraProvider(@NonNull CameraOptions settings) {
		this.settings = settings;
	}

	@Override
	public CameraUpdate createCameraUpdate(Context context, MapConfig mapConfig, int width, int height) {
		CameraUpdate update;
		// A single position or animation leads to a centered camera. With animation but no usable
		// GPS location and no single position, the inner else falls back to the bounds update.
		if (settings.isAnimated() ||
				(settings.getPositions() != null && settings.getPositions().length == 1)) {
			// use bounds as fallback if no single target coordinate is available
			CameraPosition.Builder builder = CameraPosition.builder();
			GpsPosition legacyLayer = HeadingSourceFactory.getLocationService(context).getLocation();
			if (settings.isAnimated() && legacyLayer != null &&
					MobilityMapUtils.isWithinViewport(legacyLayer.getGeoPoint(), mapConfig)) {
				GeoPoint location = legacyLayer.getGeoPoint();
				builder.target(new LatLng(location.getLatitude(), location.getLongitude()));
			}
			else if (settings.getPositions() != null && settings.getPositions().length == 1) {
				GeoPoint location = settings.getPositions()[0];
				builder.target(new LatLng(location.getLatitude(), location.getLongitude()));
			}
			else {
				return createBoundsUpdate(width, height);
			}
			if (settings.getBearing() != null) {
				builder.bearing(settings.getBearing());
			}
			if (settings.getTilt() != null) {
				builder.tilt(settings.getTilt());
			}
			if (settings.getZoom() != null) {
				builder.zoom(settings.getZoom());
			}
			update = CameraUpdateFactory.newCameraPosition(builder.build());
		}
		else {
			update = createBoundsUpdate(width, height);
		}
		return update;
	}

	private CameraUpdate createBoundsUpdate(int width, int height) {
		CameraUpdate update;
		if (settings.getPositions() != null && settings.getPositions().length > 1) {
			// Padding is 10% of the shorter side; for example, 1080 by 1920 gives min(108, 192) =
			// 108 pixels.
			int padding = (int) Math.min(width * 0.10, height * 0.10);
			// bounding box of all given positions
			double minLat = Integer.MAX_VALUE, minLong = Integer.MAX_VALUE,
					maxLat = Integer.MIN_VALUE, maxLong = Integer.MIN_VALUE;
			// Null entries are skipped. The sentinels start outside any valid latitude or
			// longitude, so the first real point sets all four extremes.
			for (GeoPoint geo : settings.getPositions()) {
				if (geo != null) {
					minLat = Math.min(minLat, geo.getLatitude());
					minLong = Math.min(minLong, geo.getLongitude());
					maxLat = Math.max(maxLat, geo.getLatitude());
					maxLong = Math.max(maxLong, geo.getLongitude());
				}
			}
			LatLng southwest = new LatLng(minLat, minLong);
			LatLng northeast = new LatLng(maxLat, maxLong);

			update = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southwest, northeast), padding);
		}
		else {
			// With zero or one position there is no box to fit, and null is returned.
			update = null;
		}
		return update;
	}

	@Override
	public boolean getVisible() {
		// Visibility here means whether the options ask to snap to bounds.
		return settings.isSnapToBounds();
	}

	@Override
	public AnimationCallback getMode() {
		return settings.getCallback();
	}

}
