/*
 * Copies each animated RectF frame into the MatrixView viewport and requests a redraw on the next
 * animation frame.
 */
package de.talnolor.ui.planner.matrix;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;

class ViewportAnimationListener
		implements ValueAnimator.AnimatorUpdateListener
{
    final MatrixView view;

    ViewportAnimationListener(MatrixView view)
    {
        this.view = view;
    }

    @Override
    @TargetApi(11)
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The four edges are copied rather than the rect being kept, because an evaluator such as
        // RectEvaluator reuses its result object.
        RectF input = (RectF) animation.getAnimatedValue();
        view.viewport.top = input.top;
        view.viewport.left = input.left;
        view.viewport.right = input.right;
        view.viewport.bottom = input.bottom;
        ViewCompat.postInvalidateOnAnimation(view);
    }
}
