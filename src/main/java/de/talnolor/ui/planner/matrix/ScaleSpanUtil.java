/*
 * Gives the pinch span that MatrixScaleListener uses: only the vertical span from API 11, where
 * getCurrentSpanY exists, and the overall span before that.
 */
package de.talnolor.ui.planner.matrix;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ScaleGestureDetector;

public class ScaleSpanUtil
{
    @TargetApi(11)
    public static float getScaleSpan(ScaleGestureDetector detector)
    {
        if (Build.VERSION.SDK_INT >= 11) {
            return detector.getCurrentSpanY();
        } else {
            return detector.getCurrentSpan();
        }
    }
}
