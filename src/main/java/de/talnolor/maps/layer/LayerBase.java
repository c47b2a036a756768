/*
 * Abstract map layer that keeps a visibility flag fixed at construction. Subclasses supply the
 * location, the set of locations, zoom, bearing and tilt.
 */
package de.talnolor.maps.layer;

import de.talnolor.data.GeoPoint;

public abstract class LayerBase extends MapLayer {

	private boolean visible;

	public LayerBase(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public abstract GeoPoint getLocation();

	public abstract GeoPoint[] getLocations();

	public abstract float getZoom();

	public abstract float getBearing();

	public abstract float getTilt();

}
