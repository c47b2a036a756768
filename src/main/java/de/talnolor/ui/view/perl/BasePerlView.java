package de.talnolor.ui.view.perl;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.ColorMode;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.StopItem;

/**
 * Base of the route line drawn for one stop. It holds the type, the colors and the recolor
 * progress, and subclasses do the drawing.
 */
public abstract class BasePerlView extends View {
    protected int colorExpired;

    protected int colorNormal;
    protected boolean continuation;

    protected final int defaultColor;
    protected JourneyPartType perlType = JourneyPartType.LINE;
    protected final boolean reverseColoring;
    protected int recolorPercentage = 0;
    protected final boolean singleColor;

    public BasePerlView(Context context) {
        this(context, null, 0);
    }

    public BasePerlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePerlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
        // These setters run before singleColor and defaultColor are assigned below, so here they
        // still read false and 0. Subclass hooks also run before the subclass's own field
        // initializers.
        setPerlColorNormal(colorNormal);
        setPerlColorExpired(colorExpired);

        // In the layout editor AppFeatureConfig is not read, and both flags stay off.
        if (!this.isInEditMode()) {
            this.singleColor = AppFeatureConfig.getInstance().getPerlMode() == ColorMode.SINGLECOLOR;
            this.reverseColoring = AppFeatureConfig.getInstance().getBoolean("PERL_REVERSE_COLORING", false);
        } else {
            this.singleColor = false;
            this.reverseColoring = false;
        }

        this.defaultColor = ContextCompat.getColor(context, R.color.haf_perl_default);

        // The listener removes itself after the first layout, so the minimum height is applied
        // once.
        getViewTreeObserver().addOnGlobalLayoutListener(new PerlGlobalLayoutListener(this));
    }

    private void loadAttributes(AttributeSet attrs) {
        final TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PerlView, 0, 0);
        try {
            perlType = JourneyPartType.fromId(array.getInteger(R.styleable.PerlView_perlType, perlType.getId()));
            colorNormal = array.getColor(R.styleable.PerlView_perlColorNormal, ContextCompat.getColor(getContext(), R.color.haf_perl_default));
            colorExpired = array.getColor(R.styleable.PerlView_perlColorExpired, ContextCompat.getColor(getContext(), R.color.haf_perl_replacement));
        } finally {
            array.recycle();
        }
    }

	/*--- Parameterizing ---*/

    /**
     * Calculates the minimum needed height of this view in order to prevent it being cut off by
     * its parent.
     * This becomes relevant if this view displays walk segment, which need to be tillable dot by dot.
     *
     * @return minimum height in current orientation
     */
    protected int computeMinimumHeight() {
        // 0 means no minimum. PerlGlobalLayoutListener ignores values of 0 or less.
        return 0;
    }

    /**
     * Sets the perl type which will determine how the perl is drawn.
     */
    public final void setPerlType(JourneyPartType perlType) {
        // The hook runs at once. The redraw is posted and runs later on the UI thread.
        this.perlType = perlType;
        onPerlTypeChanged();
        post(new PerlTypeRedrawTask(this));
    }

    protected void onPerlTypeChanged() {
        // empty
    }

    /**
     * Sets the main color that will be used for foreground drawing.
     */
    public final void setPerlColorNormal(int perlColorNormal) {
        // In single-color mode the given color is replaced by the default color.
        this.colorNormal = singleColor ? defaultColor : perlColorNormal;

        onColorNormalChanged();
        post(new PerlColorNormalRedrawTask(this));
    }

    protected void onColorNormalChanged() {
        // empty
    }

    /**
     * Sets the secondary color that will be used as the color of the Perl's
     * recolored state.
     */
    public final void setPerlColorExpired(int perlColorExpired) {
        this.colorExpired = perlColorExpired;

        onColorExpiredChanged();
        post(new PerlColorExpiredRedrawTask(this));
    }

    protected void onColorExpiredChanged() {
        // empty
    }

    /**
     * Sets the percentage to which the Perl should be recolored.
     *
     * @param percentage The percentage to which the Perl should be recolored. Must be in [0,100]
     */
    public final void setRecolorPercentage(int percentage) {
        // An unchanged value returns before the range check and posts no redraw.
        if (recolorPercentage == percentage) {
            return;
        } else if (percentage > 100 || percentage < 0) {
            throw new IllegalArgumentException("Perlschnur: recolorPercentage muss in [0,100] liegen! War " + percentage);
        }

        recolorPercentage = percentage;
        post(new PerlRecolorRedrawTask(this));
    }

    /**
     * Specifies whether this perl is continued as a walk.
     * The given color is used for drawing the walk.
     */
    public final void setContinuation(boolean continuationActive, int continuationColor) {
        continuation = continuationActive;

        // In single-color mode the walk color is also replaced by the default.
        onWalkColorChanged(singleColor ? defaultColor : continuationColor);
        post(new ContinuationRedrawTask(this));
    }

    protected void onWalkColorChanged(int newColor) {
        // empty
    }


	/*--- Drawing ---*/

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minimumWidth = getSuggestedMinimumWidth();
        final int minimumHeight = getSuggestedMinimumHeight();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth;
        int measuredHeight;

        // AT_MOST takes the smaller of the minimum and the limit. For example, minimum 24 and
        // limit 16 gives 16. UNSPECIFIED uses the minimum.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                measuredWidth = Math.min(minimumWidth, widthSize);
                break;
            case MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
                break;
            default:
                measuredWidth = minimumWidth;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                measuredHeight = Math.min(minimumHeight, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                break;
            default:
                measuredHeight = minimumHeight;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }


	/*--- Utility ---*/

    public static JourneyPartType perlTypeOf(StopItem stopItem) {
        // A null stop is drawn as LINE. Walk and transfer stops are both drawn as WALK.
        final JourneyPartType type;

        if (stopItem == null) {
            type = JourneyPartType.LINE;
        } else {
            final IVGisType gisType = stopItem.getGisType();
            if (gisType == IVGisType.WALK || gisType == IVGisType.TRANSFER) {
                type = JourneyPartType.WALK;
            } else {
                type = JourneyPartType.LINE;
            }
        }

        return type;
    }
}
