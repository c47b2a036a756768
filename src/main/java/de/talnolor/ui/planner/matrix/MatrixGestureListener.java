/*
 * Turns touch gestures on a MatrixView into viewport changes and tap callbacks. A touch first
 * stops running scrollers, and drags then shift the viewport in viewport units. Flings go to the
 * view, and single taps are routed by screen region to the column, earlier or later listener. A
 * double tap on a column schedules a delayed scroll to it.
 */
package de.talnolor.ui.planner.matrix;

import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MatrixGestureListener
		extends GestureDetector.SimpleOnGestureListener
{
    final MatrixView view;

    MatrixGestureListener(MatrixView view)
    {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent event)
    {
        // The viewport is saved at touch start and any running fling is stopped; returning true
        // lets the detector deliver the rest of the gesture.
        view.flingStartViewport.set(view.viewport);
        view.overScroller.forceFinished(true);
        view.scroller.forceFinished(true);
        ViewCompat.postInvalidateOnAnimation(view);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
    {
        view.touching = true;
        // convert pixel distances into viewport units
        float x = distanceX;
		// Example: with a viewport 120 units wide over a 600 px content area, a 50 px drag moves
		// 10 units.
		distanceX = view.viewport.width() * x / view.contentRect.width();
		x = distanceY;
        distanceY = view.viewport.height() * x / view.contentRect.height();
		x = distanceX + view.viewport.left;
        // The new corner is the old left and bottom plus the converted distances.
        view.scrollViewportTo(x, distanceY + view.viewport.bottom);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
    {
        // The horizontal velocity is negated before handing over, while the vertical one is passed
        // unchanged.
        view.fling((int) -velocityX, (int) velocityY);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {
        boolean handled = true;
        float x = event.getX();
        float y = event.getY();

        // Taps right of the header column pick a column, and the index is clamped to the
        // connection list range.
        if (view.columnTapListener != null && x > view.headerColumnWidth)
        {
            float viewportX = view.toViewportX(x);
            int columnIndex = view.columnIndexAt(viewportX);
            columnIndex = MatrixView.clamp(0, columnIndex, view.connections.size() - 1);

            // Running animations are cancelled before the listener is notified.
            view.cancelAnimations();
            view.columnTapListener.onItemTap(columnIndex);
        }
        else if (view.earlierTapListener != null && x < view.headerColumnWidth && y < view.headerHeight && view.earlierVisible)
        {
            // The earlier region is the header cell in the top-left corner and is active only
            // while earlierVisible.
            view.cancelAnimations();
            view.earlierTapListener.onEdgeTap();
        }
        else if (view.laterTapListener != null && x < view.headerColumnWidth && y > view.contentRect.top + view.contentRect.height() - view.headerHeight && view.laterVisible)
        {
            // The later region is a strip of headerHeight at the bottom of the header column and
            // is active only while laterVisible.
            view.cancelAnimations();
            view.laterTapListener.onLaterTap();
        }
        else
        {
            // Taps in no active region return false, leaving them unconsumed.
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        boolean handled = true;
        float x = event.getX();

        if (x > view.headerColumnWidth)
        {
            float viewportX = view.toViewportX(x);
            int columnIndex = view.columnIndexAt(viewportX);
            // The index is not clamped here, and the scroll starts 100 ms later through
            // DoubleTapScrollTask.
            view.postDelayed(new DoubleTapScrollTask(this, columnIndex), 100L);
        }
        else
        {
            handled = false;
        }
        return handled;
    }
}
