package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import de.talnolor.android.R;

/**
 * A FrameLayout that measures itself as a square. The side length is taken from
 * the measured width or height, depending on the calculation base, and is limited
 * by the max size if one is set.
 *
 * @see FrameLayout#onMeasure(int, int)
 */
public class SquareFrameLayout extends FrameLayout {
    /**
     * A value of 0 or less means no limit.
     */
    private int maxSize;
    private int calculationBase;

    public SquareFrameLayout(final Context context) {
        super(context);

        readAttributes(null);
    }

    public SquareFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    public SquareFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }

    private void readAttributes(@Nullable final AttributeSet attrs) {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout, 0, 0);

        try {
            // Defaults to 1, which uses the measured width.
            calculationBase = a.getInteger(R.styleable.SquareFrameLayout_calculationBase, 1);
            maxSize = a.getDimensionPixelSize(R.styleable.SquareFrameLayout_maxSize, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Set the calculation base: 1 to use the measured width, 2 to use the measured height.
     *
     * @param base the calculation base
     */
    public void setCalculationBase(final int base) {
        // Values other than 1 or 2 are stored without complaint, but the next measure pass throws.
        if (calculationBase != base) {
            calculationBase = base;
            requestLayout();
        }
    }

    public void setMaxSize(final int maxSize) {
        if (this.maxSize != maxSize) {
            this.maxSize = maxSize;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The first pass fills getMeasuredWidth and getMeasuredHeight, which computeSquareSize
        // reads. Children are therefore measured twice.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The exact square spec fixes both dimensions, so the second pass yields a square.
        final int squareSpec = View.MeasureSpec.makeMeasureSpec(computeSquareSize(), View.MeasureSpec.EXACTLY);

        // here we measure all children against our "virtually real" size
        super.onMeasure(squareSpec, squareSpec);
    }

    private int computeSquareSize() {
        final int computeWidth = getMeasuredWidth();
        final int computeHeight = getMeasuredHeight();

        final int squareSize;
        switch (calculationBase) {
            case 1:
                squareSize = computeWidth;
                break;
            case 2:
                squareSize = computeHeight;
                break;
            default:
                // Thrown during measurement, not from the setter.
                throw new IllegalArgumentException("calculationBase had unknown value! " + calculationBase);
        }

        return clampToMaxSize(squareSize);
    }

    private int clampToMaxSize(final int squareSize) {
        // A maxSize of 300 with a measured width of 480 gives 300.
        return maxSize > 0 ? Math.min(squareSize, maxSize) : squareSize;
    }
}
