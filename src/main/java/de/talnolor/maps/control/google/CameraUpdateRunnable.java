/*
 * Applies one camera update to the Google map once it can be sized, or parks it on the owner until
 * layout makes that possible. With the map, view and view size all present it clears the owner's
 * pending update and animates or moves the camera; otherwise it stores the update as pending and
 * attaches a layout listener that re-queues it later.
 */
package de.talnolor.maps.control.google;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import de.talnolor.maps.AnimationCallback;
import de.talnolor.maps.layer.camera.CameraProvider;

class CameraUpdateRunnable implements Runnable {
    final GoogleMapFragment owner;
    final CameraProvider update;

    CameraUpdateRunnable(GoogleMapFragment owner, CameraProvider update) {
        this.owner = owner;
        this.update = update;
    }

    @Override
    public void run() {
        GoogleMap googleMap = owner.getGoogleMap();
        View view = owner.getView();
        if (googleMap != null && owner.hasViewSize() && view != null) {
            owner.pendingCamera = null;
            // getVisible() picks animation over an instant move; the AnimationCallback from
            // getMode(), when present, is wrapped so it hears both finish and cancel.
            if (update.getVisible()) {
                AnimationCallback callback = update.getMode();
                if (callback != null) {
                    googleMap.animateCamera(update.createCameraUpdate(owner.context, owner.mapSettings, view.getWidth(), view.getHeight()), new CameraCallback(this, callback));
                } else {
                    googleMap.animateCamera(update.createCameraUpdate(owner.context, owner.mapSettings, view.getWidth(), view.getHeight()));
                }
            } else {
                googleMap.moveCamera(update.createCameraUpdate(owner.context, owner.mapSettings, view.getWidth(), view.getHeight()));
            }
        } else {
            owner.pendingCamera = update;
            owner.attachLayoutListener();
        }
    }
}
