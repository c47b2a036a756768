/*
 * Camera layer centered on a fixed point that also acts as a camera provider. The update it builds
 * always targets that point, adding bearing, tilt and non-negative zoom from the options when
 * present. The getters report the same option values, or 0 when a value is unset.
 */
package de.talnolor.maps.layer.camera;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.AnimationCallback;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.layer.LayerBase;
import de.talnolor.maps.overlay2.MapConfig;

public class CameraOverlay extends LayerBase implements CameraProvider {

	private GeoPoint location;
	private CameraOptions settings;

	public CameraOverlay(@NonNull GeoPoint location, @NonNull CameraOptions settings) {
		// Visibility is read once here, so later changes to the snap-to-bounds option do not
		// affect it.
		super(settings.isSnapToBounds());
		this.location = location;
		this.settings = settings;
	}

	@Override
	public CameraUpdate createCameraUpdate(Context context, MapConfig mapConfig, int width, int height) {
		CameraPosition.Builder builder =
				CameraPosition.builder().target(new LatLng(location.getLatitude(), location.getLongitude()));
		if (settings.getBearing() != null) {
			builder.bearing(settings.getBearing());
		}
		if (settings.getTilt() != null) {
			builder.tilt(settings.getTilt());
		}
		// A negative zoom is left out of the camera position, while getZoom below still returns it
		// unchanged.
		if (settings.getZoom() != null && settings.getZoom() >= 0) {
			builder.zoom(settings.getZoom());
		}
		return CameraUpdateFactory.newCameraPosition(builder.build());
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
		return settings.getTilt() != null ? settings.getTilt() : 0;
	}

	@Override
	public GeoPoint[] getLocations() {
		return settings.getPositions();
	}

	@Override
	public AnimationCallback getMode() {
		return settings.getCallback();
	}

}
