/*
 * Translates taps and long presses on the Google map into calls on the owner's map listener. A tap
 * on the user's own location marker, checked in screen pixels, becomes a selection of a hidden
 * Location2 named after the address at the GPS position. Any other tap, or any tap without
 * location permission, is reported as a PointLayer at the tapped coordinates, and a long press
 * reports a PointLayer through onLayerRemoved().
 */
package de.talnolor.maps.control.google;

import android.graphics.Point;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.location.GpsPosition;
import de.talnolor.maps.layer.PointLayer;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.utils.GeoUtils;

class MapClickListener implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {
    final GoogleMapFragment owner;

    MapClickListener(GoogleMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (owner.locationPermissions.isGranted()) {
            GoogleMap googleMap = owner.getGoogleMap();
            GpsPosition gpsPosition = owner.locationService.getLocation();
            if (owner.mapListener != null && googleMap != null && isTapOnLocationMarker(latLng, gpsPosition)) {
                GeoPoint geoPoint = gpsPosition.getGeoPoint();
                String name = GeoUtils.getAddressString(owner.context, geoPoint);
                // Location2 takes longitude before latitude here, both as E6 integers.
                Location2 location = new Location2(name, geoPoint.getLongitudeE6(), geoPoint.getLatitudeE6());
                location.setTypeIndex(2);
                location.setHidden(true);
                owner.mapListener.onMapObjectSelected(new RouteLayer(location));
                // Returning here keeps the tap from also being reported as a plain point.
                return;
            }
        }
        if (owner.mapListener != null) {
            owner.mapListener.onLayerChanged(new PointLayer(new GeoPoint(latLng.latitude, latLng.longitude)));
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        if (owner.mapListener != null) {
            owner.mapListener.onLayerRemoved(new PointLayer(new GeoPoint(latLng.latitude, latLng.longitude)));
        }
    }

    private boolean isTapOnLocationMarker(LatLng latLng, GpsPosition gpsPosition) {
        // Only counts when the map's my-location layer is enabled and a GPS position exists.
        if (latLng != null && gpsPosition != null && owner.getGoogleMap() != null && owner.getGoogleMap().isMyLocationEnabled()) {
            GeoPoint userLoc = gpsPosition.getGeoPoint();
            GeoPoint tapPoint = new GeoPoint(latLng.latitude, latLng.longitude);
            Point userLocScreen = owner.geoToScreen(userLoc, null);
            Point tapScreen = owner.geoToScreen(tapPoint, null);
            int dx = Math.abs(userLocScreen.x - tapScreen.x);
            int dy = Math.abs(userLocScreen.y - tapScreen.y);
            double distPixel = Math.sqrt((dx * dx) + (dy * dy));
            // A tap counts as on the marker within the touch slop plus the marker radius: dx 6 and
            // dy 8 give 10 px, inside a 24 px slop plus a 12 px radius.
            final int minTapRadius = ViewConfiguration.get(owner.context).getScaledTouchSlop() +
                    owner.context.getResources().getDimensionPixelSize(R.dimen.haf_map_location_marker_radius);
            if (distPixel <= minTapRadius) {
                return true;
            }
        }
        return false;
    }
}
