package de.talnolor.maps.livemap;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the blank area above the flyout panel go on to the map's touch receiver below it.
 */
class FlyoutTouchListener implements View.OnTouchListener {
    final FlyoutController controller;
    final View receiver;

    FlyoutTouchListener(FlyoutController controller, View receiver) {
        this.controller = controller;
        this.receiver = receiver;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return receiver != null && receiver.dispatchTouchEvent(event);
    }
}
