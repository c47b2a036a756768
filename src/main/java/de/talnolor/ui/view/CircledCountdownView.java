/*
 * Draws a square ring gauge: a background arc in the empty color and, on top of it, a second arc
 * in the fill color whose sweep is the configured arc scaled by the current progress. The
 * constructors read arc length, start angle, stroke width and both colors from XML attributes into
 * two Paints that differ only in color. onMeasure makes the view square and stores the arc
 * rectangle that onDraw later uses. setValues turns a current/full pair into a 0..1 progress and
 * requests a redraw.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;

/**
 * A clock-like view with circular progress bar
 */
public class CircledCountdownView extends View {

    /**
     * Fraction of the arc to fill, kept in 0..1 by setValues; it stays 0 until setValues is
     * called, so until then only the background arc is drawn.
     */
    protected float progress;
    /**
     * Both angles are in degrees as Canvas.drawArc takes them: the start is measured clockwise
     * from three o'clock, so the default 270 begins at twelve o'clock, and the default 360 sweep
     * is a full ring.
     */
    protected float sweepAngle = 360;
    protected float startAngle = 270;

    protected Paint backgroundPaint;
    protected Paint fillPaint;
    protected RectF arcBounds = new RectF();

    private float strokeWidth = 8;

    public CircledCountdownView(Context context) {
        super(context);
        readAttributes(null);
    }

    public CircledCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public CircledCountdownView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public CircledCountdownView(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        int emptyCircleColor;
        int finishedCircleColor;

        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CircledCountdownView, 0, 0);
        try {
            sweepAngle = array.getFloat(R.styleable.CircledCountdownView_arc, 360);
            // Only an upper bound is applied: a larger arc is cut to a full circle.
            if (sweepAngle > 360) sweepAngle = 360;

            // Java's remainder keeps the sign, so 450 becomes 90 while -90 stays -90; drawArc
            // accepts both.
            startAngle = array.getFloat(R.styleable.CircledCountdownView_base, 270) % 360;

            strokeWidth = array.getDimension(R.styleable.CircledCountdownView_circleStrokeWidth, getContext().getResources().getDimension(R.dimen.haf_tiny));

            emptyCircleColor = array.getColor(R.styleable.CircledCountdownView_circleEmptyColor, ContextCompat.getColor(getContext(), R.color.haf_transparent));
            finishedCircleColor = array.getColor(R.styleable.CircledCountdownView_circleFillColor, ContextCompat.getColor(getContext(), R.color.haf_primary));

        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws; the colors
            // were already copied into locals.
            array.recycle();
        }

        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        // The copy takes stroke width, antialiasing and stroke style before any color is set, so
        // the two paints differ only in the colors assigned next.
        fillPaint = new Paint(backgroundPaint);

        backgroundPaint.setColor(emptyCircleColor);
        fillPaint.setColor(finishedCircleColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // An AT_MOST limit yields the smaller of the suggested minimum and the limit, and an
        // UNSPECIFIED spec falls back to the minimum.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                width = Math.min(minimumWidth, width);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                width = minimumWidth;
                break;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(minimumHeight, height);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                height = minimumHeight;
                break;
        }

        // The smaller side is used for both, so the view is always square; for example 300 by 200
        // becomes 200 by 200.
        width = Math.min(width, height);
        height = width;

        setMeasuredDimension(width, height);
        // Half the stroke width comes off each side because a stroke is centered on its path; with
        // a 100 pixel side and an 8 pixel stroke the radius is 46 and the bounds run from 4 to 96,
        // so the ring is not clipped.
        float radius = Math.min(getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth) / 2f;
        arcBounds.set((getMeasuredWidth() / 2) - radius, (getMeasuredHeight() / 2) - radius, (getMeasuredWidth() / 2) + radius, (getMeasuredHeight() / 2) + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, backgroundPaint);
        // Drawn second so it covers the background; with a 360 degree arc and progress 0.25 the
        // fill sweeps 90 degrees from the start angle.
        canvas.drawArc(arcBounds, startAngle, sweepAngle * progress, false, fillPaint);
    }

    /**
     * Sets the  progress arc, 0 being 0% and fullValue representing 100%
     *
     * @param current current value from 0 to fullValue
     * @param fullValue value representing 100%
     */
    public void setValues(int current, int fullValue) {
        // A full value of zero or less throws, which also rules out a division by zero below.
        if (fullValue <= 0) throw new IllegalArgumentException("full value may not be negative");
        // Out-of-range values are clamped rather than rejected: 15 of 12 draws a full arc, -3 of
        // 12 an empty one, and 3 of 12 gives progress 0.25.
        if (current < 0) current = 0;
        if (current > fullValue) current = fullValue;
        progress = ((float) current) / fullValue;
        // postInvalidate queues the redraw on the UI thread, so this setter may also be called
        // from other threads.
        postInvalidate();
    }
}
