/*
 * Zooms the matrix viewport vertically with a pinch. The height is compared against the minimum
 * and maximum visible durations in minutes, and the width stays fixed. Each step scales the height
 * by the ratio of the last span to the current span around the gesture's focus point, then clamps
 * the viewport.
 */
package de.talnolor.ui.planner.matrix;

import android.graphics.PointF;
import android.support.v4.view.ViewCompat;
import android.view.ScaleGestureDetector;

class MatrixScaleListener
		extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
    private PointF focusPoint = new PointF();
    private float lastSpan;
    final MatrixView view;

    MatrixScaleListener(MatrixView view)
    {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        // Stores the starting span so the first onScale step compares against it.
        lastSpan = ScaleSpanUtil.getScaleSpan(detector);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        float span = ScaleSpanUtil.getScaleSpan(detector);

        // A span change of zero counts as zooming out.
        boolean zoomIn = span - lastSpan > 0f;
        boolean zoomOut = !zoomIn;
        boolean scaled = false;

        // At a limit, scaling in the blocked direction returns false, and lastSpan is not updated.
        if ((view.viewport.height() < view.minVisibleDurationInMinutes && zoomIn) || (view.viewport.height() > view.maxVisibleDurationInMinutes && zoomOut))
        {
            return scaled;
        }

        float width = view.viewport.width();
        // Example: when the span grows from 200 to 250, a 60-minute height becomes 48, which zooms
        // in.
        float height = (lastSpan / span) * view.viewport.height();
        float x = detector.getFocusX();
        float y = detector.getFocusY();

        view.screenToViewport(x, y, focusPoint);

        // keep the focus point fixed on screen while scaling
        float left = focusPoint.x - (x - view.contentRect.left) * width / view.contentRect.width();
        // The vertical offset is measured up from the content's bottom edge.
        float bottom = focusPoint.y - (view.contentRect.bottom - y) * height / view.contentRect.height();

        // The computed bottom value is stored in the rect's top field, and bottom becomes top plus
        // height, so top holds the smaller y value.
        view.viewport.set(left, bottom, 0f, 0f);
        view.viewport.right = view.viewport.left + width;
        view.viewport.bottom = view.viewport.top + height;

        view.clampViewport();

        ViewCompat.postInvalidateOnAnimation(view);
        // lastSpan advances only after a step is applied, so each step's ratio is relative to the
        // previous applied span.
        lastSpan = span;

        return true;
    }
}
