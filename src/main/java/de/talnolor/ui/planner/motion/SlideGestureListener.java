/*
 * Lets the user drag an input view vertically and decides at the end of the gesture whether to
 * show or hide it. onDown resets the state, and onScroll moves the view and sums the vertical
 * distance. A fling decides at once; without a fling, onTouchUp compares the summed distance with
 * half the view height.
 */
package de.talnolor.ui.planner.motion;

import android.view.MotionEvent;
import android.view.View;

import de.talnolor.maps.screen.InputsController;
import de.talnolor.utils.DefaultTouchListener;

public class SlideGestureListener extends DefaultTouchListener {

    private float scrollOffset;
    private boolean flinged;
    private final View view;
    private final InputsController mapControl;


    public SlideGestureListener(View view, InputsController mapControl) {
        super();
        this.view = view;
        this.mapControl = mapControl;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scrollOffset = 0;
        flinged = false;
        return super.onDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view != null) {
            // keep the view between fully shown (0) and fully hidden (-height)
            float position = view.getTranslationY() - distanceY;
            if (position > 0) {
                position = 0;
            } else if (position < -view.getHeight()) {
                position = -view.getHeight();
            }
            view.setTranslationY(position);
        }
        // Adds the raw distance, including any part clamped away above, so the total can exceed
        // the view's height.
        scrollOffset += distanceY;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (isFlingUpward(velocityX, velocityY)) {
            mapControl.showInputs(false);
        } else {
            mapControl.hideInputs(true);
        }
        flinged = true;
        return true;
    }

    private boolean isFlingUpward(float velocityX, float velocityY) {
        // True only when positive Y velocity is at least as large as X velocity. For example,
        // (100, 300) is true and (400, 300) is false, so mostly sideways flings hide the inputs.
        return velocityY > 0 && Math.abs(velocityY) >= Math.abs(velocityX);
    }


    @Override
    public boolean onTouchUp(MotionEvent e) {
        if (!flinged) {
            // With a 200 px view, the inputs are shown when the summed distance is below -100 and
            // hidden otherwise.
            if (-scrollOffset > view.getHeight() / 2) {
                mapControl.showInputs(false);
            } else {
                mapControl.hideInputs(true);
            }
        }
        return super.onTouchUp(e);
    }


}
