/*
 * Waits for a layout pass of the owner's view and then retries a camera update that was parked
 * because the view had no size yet.
 */
package de.talnolor.maps.control.google;

import android.view.View;
import android.view.ViewTreeObserver;

import de.talnolor.utils.ViewUtils;

class LayoutListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    final GoogleMapFragment owner;

    LayoutListener(GoogleMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        ViewUtils.removeLayoutListener(v, this);
    }

    @Override
    public void onGlobalLayout() {
        View view = owner.getView();
        if (view != null) {
            // Unregistered before anything else, so it runs once per attachment; the update is
            // re-queued only if the view is sized, visible and an update is still pending.
            ViewUtils.removeLayoutListener(view, this);
            if (owner.hasViewSize() && view.getVisibility() == View.VISIBLE && owner.pendingCamera != null) {
                owner.queueCameraUpdate(owner.pendingCamera);
            }
        }
    }
}
