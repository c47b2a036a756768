/*
 * Turns each Google Maps camera change into a CameraOverlay carrying the new target, zoom,
 * bearing, tilt and the owner's visible bounds, and hands it to the owner's map listener; with no
 * listener set nothing happens.
 */
package de.talnolor.maps.control.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.layer.camera.CameraOverlay;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
    final GoogleMapFragment owner;

    CameraChangeListener(GoogleMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Both coordinates must be within 5 degrees: a target at latitude 3, longitude 4 is
        // dropped, one at latitude 3, longitude 10 is reported.
        if ((Math.abs(cameraPosition.target.latitude) < 5 && Math.abs(cameraPosition.target.longitude) < 5)) {
            // camera positions close to 0,0 are not reported
        } else if (owner.mapListener != null) {
            CameraOverlay cameraOverlay = new CameraOverlay(
                new GeoPoint(cameraPosition.target.latitude, cameraPosition.target.longitude),
                new CameraOptions().setZoom(cameraPosition.zoom)
                    .setBearing(cameraPosition.bearing)
                    .setTilt(cameraPosition.tilt)
                    .setPositions(owner.getVisibleBounds()));
            owner.mapListener.onViewportChanged(cameraOverlay);
        }
    }
}
