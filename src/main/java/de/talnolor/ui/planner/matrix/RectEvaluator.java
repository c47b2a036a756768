/*
 * TypeEvaluator that linearly interpolates each edge of a RectF for viewport animations. For
 * example, fraction 0.25 with left going from 0 to 100 gives 25.
 */
package de.talnolor.ui.planner.matrix;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

class RectEvaluator
		implements TypeEvaluator
{
    /**
     * The same RectF is returned on every call, so a caller must copy it before the next evaluate.
     */
    RectF rect;
    final MatrixView view;

    RectEvaluator(MatrixView view)
    {
        this.view = view;
        rect = new RectF();
    }

    @Override
    public Object evaluate(float fraction, Object start, Object end)
    {
       return interpolate(fraction, (RectF) start, (RectF) end);
    }

    public RectF interpolate(float fraction, RectF start, RectF end)
    {
        float left = start.left + (end.left - start.left) * fraction;
        float top = start.top + (end.top - start.top) * fraction;
        float right = start.right + (end.right - start.right) * fraction;
        float bottom = start.bottom + (end.bottom - start.bottom) * fraction;
        rect.set(left, top, right, bottom);
        return rect;
    }
}
