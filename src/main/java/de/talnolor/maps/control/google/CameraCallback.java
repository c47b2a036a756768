/*
 * Adapts a GoogleMap camera animation callback to the app's AnimationCallback, calling
 * onAnimationEnd() both when the animation finishes and when it is cancelled, so the listener
 * learns the animation is over either way.
 */
package de.talnolor.maps.control.google;

import com.google.android.gms.maps.GoogleMap;

import de.talnolor.maps.AnimationCallback;

class CameraCallback implements GoogleMap.CancelableCallback {
    final CameraUpdateRunnable owner;
    final AnimationCallback callback;

    CameraCallback(CameraUpdateRunnable owner, AnimationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        callback.onAnimationEnd();
    }

    @Override
    public void onCancel() {
        callback.onAnimationEnd();
    }
}
