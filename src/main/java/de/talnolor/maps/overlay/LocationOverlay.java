/*
 * Shows the device location as a blue dot on the map. When the reported accuracy is large enough
 * on screen, a translucent accuracy circle is drawn around it. startLocating registers a
 * LocationUpdateListener with the location service, and that listener writes each new fix into
 * location and redraws the map view. stopLocating unregisters it and clears the fix. The
 * synchronized methods share the overlay's monitor. Package-visible fields are written directly by
 * the listener.
 */
package de.talnolor.maps.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import de.talnolor.data.GeoPoint;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationListener;
import de.talnolor.location.LocationService;
import de.talnolor.maps.tile.Projection;
import de.talnolor.maps.view.MapView;

public class LocationOverlay extends Overlay {

	private final LocationService locationService;
	private final LocationListener locationListener;
	protected final MapView mapView;
	/**
	 * Run once, on the next location fix, by LocationUpdateListener, which then clears it.
	 */
	Runnable pendingAction = null;

	private boolean locating;
	/**
	 * Latest fix. It is null until the first update arrives and again after stopLocating.
	 */
	Location location = null;

	private final Paint paint = new Paint();

	public LocationOverlay(Context context, MapView mapView) {
		if (mapView == null) {
			throw new IllegalArgumentException("mapView can not be null");
		}

		locationListener = new LocationUpdateListener(LocationOverlay.this);
		this.mapView = mapView;
		locationService = HeadingSourceFactory.getLocationService(context);
	}

	/**
	 * The session is only removed if one was added. The fix is cleared so that draw shows nothing
	 * until locating restarts.
	 */
	public synchronized void stopLocating() {
		if (locating) {
			locationService.removeSession(locationListener);
		}
		locating = false;
		location = null;
	}

	@Override
	public synchronized void draw(Canvas c, MapView view, boolean shadow) {
		// A dot is drawn only while locating and after at least one fix.
		if (!shadow && isLocating() && location != null) {
			drawLocation(c, view, location, getPosition());
		}
	}

	/**
	 * For example, an accuracy that projects to 40 pixels draws a fill at alpha 50 and a ring at
	 * alpha 128, then an opaque dot of radius 10. At 10 pixels or less, only the dot is drawn.
	 */
	private void drawLocation(Canvas canvas, MapView view, Location location, GeoPoint geoPoint) {

		Projection projection = view.getProjection();

		float radiusPixels = projection.toPixelScale(location.getAccuracy());
		Point screenPoint = projection.toPixel(geoPoint, null);

		paint.setAntiAlias(true);

		paint.setColor(Color.BLUE);
		if (radiusPixels > 10) {
			paint.setAlpha(50);
			canvas.drawCircle(screenPoint.x, screenPoint.y, radiusPixels, paint);
			paint.setAlpha(128);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(screenPoint.x, screenPoint.y, radiusPixels, paint);
			// The style is reset to FILL so that the centre dot below is filled rather than
			// stroked.
			paint.setStyle(Paint.Style.FILL);
		}
		paint.setAlpha(255);
		canvas.drawCircle(screenPoint.x, screenPoint.y, 10, paint);
	}

	/**
	 * locating reflects whether the service accepted the session. If addSession returns false,
	 * draw shows nothing.
	 */
	public synchronized boolean startLocating() {
		locating = locationService.addSession(30000L, locationListener);

		return locating;
	}

	/**
	 * Builds a new GeoPoint from each call's current fix, or returns null when there is none.
	 */
	public GeoPoint getPosition() {
		return location == null ? null : new GeoPoint(location.getLatitude(),
				location.getLongitude());
	}

	public boolean isLocating() {
		return this.locating;
	}

}
