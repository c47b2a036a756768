/*
 * Draws the perl as shapes into an offscreen ARGB bitmap, then copies that bitmap onto the screen
 * canvas. A normal perl is a vertical line above and below a centre marker, a walk is a column of
 * dots, and the expired colour tints a band of the drawing afterwards. Measuring sizes the buffer
 * to the view and binds the reused canvas to it; drawing clears the buffer, draws by perlType,
 * applies the mask and blits. Paints are created lazily in the colour hooks. computeMinimumHeight
 * rounds walk heights up to whole dot steps for the layout listener.
 */
package de.talnolor.ui.view.perl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.utils.AppUtils;

public abstract class StandardPerlView extends BasePerlView {
    /**
     * Feature flags, read once; they choose between stopover circles and small squares and between
     * filled and outlined circles.
     */
    private final boolean showStopoverCircles;
    private final boolean fillStopoverCircles;

    private int lineHalfWidth;
    private int lineWidth;

    private int majorStopRadius;      // displayed at start, change and end
    private int majorStopSize;
    private int minorStopRadius;      // displayed at stopovers if showStopoverCircles == true
    private int minorStopSize;
    private final Rect clipRect = new Rect();

    private int walkDotDistance;    // used for walk segments (dots)
    private int walkStep;           // lineWidth + walkDotDistance

    private int centerX;            // horizontal center of the view, used to center perl elements horizontally
    private int centerY;            // vertical center of the view, used to align certain objects

    private Canvas canvas;
    private Bitmap buffer;          // we use this bitmap buffer to draw "mask" and "image" on and then copy this buffer to the real canvas

    private Paint dotPaint;
    private Paint linePaint;
    private Paint maskPaint;

    public StandardPerlView(Context context) {
        this(context, null);
    }

    public StandardPerlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardPerlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.canvas = new Canvas();
        this.showStopoverCircles = AppFeatureConfig.getInstance().getBoolean("PERL_STOPOVER_CIRCLES", true);
        this.fillStopoverCircles = AppFeatureConfig.getInstance().getBoolean("PERL_FILL_STOPOVER_CIRCLES", true);
        loadDimensions();
    }

    private void loadDimensions() {
        final Resources res = getResources();

        this.lineWidth = res.getDimensionPixelSize(R.dimen.haf_perl_line_width);
        // Integer halving: a 5 px line gives a half width of 2, so line rects are 4 px wide.
        this.lineHalfWidth = lineWidth / 2;

        this.minorStopSize = res.getDimensionPixelSize(R.dimen.haf_perl_minor_stop_size);
        this.minorStopRadius = minorStopSize / 2;
        if (showStopoverCircles && !fillStopoverCircles) {
            // Outlined circles use a stroke of lineHalfWidth centred on the radius, e.g. size 12
            // and half width 2 give radius 5, so the stroke reaches 6.
            this.minorStopRadius = (minorStopSize - lineHalfWidth) / 2;
        }

        this.majorStopSize = res.getDimensionPixelSize(R.dimen.haf_perl_major_stop_size);
        this.majorStopRadius = majorStopSize / 2;

        this.walkDotDistance = res.getDimensionPixelSize(R.dimen.haf_perl_walk_dot_distance);
        // Distance between the centres of adjacent walk dots.
        this.walkStep = walkDotDistance + lineWidth;
    }

		/*--- Parameterizing ---*/

    @Override
    public void onWalkColorChanged(int newColor) {
        if (dotPaint == null) {
            dotPaint = new Paint();
            dotPaint.setAntiAlias(true);
        }
        dotPaint.setColor(newColor);
    }

    @Override
    protected void onColorNormalChanged() {
        super.onColorNormalChanged();

        // BasePerlView's constructor calls this hook before this class's fields are initialised,
        // so the paint must be created here; an initializer on linePaint would run afterwards and
        // discard it.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
        }
        linePaint.setColor(colorNormal);
    }

    @Override
    protected void onColorExpiredChanged() {
        super.onColorExpiredChanged();

        // Created here for the same constructor-order reason as linePaint.
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setFilterBitmap(false); // no bitmap filtering when drawing

            // use the alpha channel of the image part to mask the color of the
            // mask part
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        maskPaint.setColor(colorExpired);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Tall enough for a major stop or the stopover mark: a minor circle, or two line widths
        // when squares are used.
        final int iconSize = showStopoverCircles ? minorStopSize : lineWidth * 2;
        final int surroundingSize = Math.max(majorStopSize, iconSize);
        return Math.max(super.getSuggestedMinimumHeight(), surroundingSize);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        final int iconSize = showStopoverCircles ? minorStopSize : lineWidth * 3;
        // Twice the major stop size leaves room beside the circle, e.g. for the stopover square
        // drawn to the right of the line.
        final int surroundingSize = Math.max(majorStopSize * 2, iconSize);
        return Math.max(super.getSuggestedMinimumWidth(), surroundingSize);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.centerX = this.getMeasuredWidth() / 2;
        this.centerY = this.getMeasuredHeight() / 2;

        // Skips allocation for zero sizes or heights above 4000*4000 px.
        if (this.getMeasuredHeight() == 0 || getMeasuredWidth() == 0 || getMeasuredHeight() > 4000 * 4000) {
            return;
        }

        if (buffer != null) {
            // The old buffer is recycled before the canvas is rebound to the new one.
            buffer.recycle();
        }
        buffer = Bitmap.createBitmap(this.getMeasuredWidth(), this.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        // Below API 17 a new Canvas is created for the buffer; from 17 the existing canvas is
        // rebound with setBitmap.
        if (AppUtils.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.canvas = new Canvas(buffer);
        } else {
            this.canvas.setBitmap(buffer);
        }
    }

    @Override
    protected int computeMinimumHeight() {
        int expectedExtraPadding = 0;
        if (perlType == JourneyPartType.WALK || continuation) {
            // round the height up to a whole number of walk steps
            final int height = getMeasuredHeight();
            int dotsHeight = 0;
            while (dotsHeight < height) {
                dotsHeight += walkStep;
            }
            expectedExtraPadding = dotsHeight;
        }

        return expectedExtraPadding;
    }


	/*--- Drawing ---*/

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (this.getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            return;
        }

        // clear canvas to make buffer transparent
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // Walk perls are only dots in the line colour; every other type gets segments and a
        // marker.
        switch (this.perlType) {
            case WALK:
                drawDots(this.canvas, 0, this.getMeasuredHeight(), this.linePaint);
                break;

            default:
                drawTopSegment(this.canvas);
                drawBottomSegment(this.canvas);
                drawMarker(this.canvas);
                break;
        }

        // The mask must come after the shapes, since SRC_IN colours only pixels already drawn.
        drawRecolorMask(this.canvas);

        c.drawBitmap(buffer, 0, 0, null);
    }

    private void drawDots(Canvas canvas, int itemTop, int itemBottom, Paint paint) {
        // The first dot centre sits half a gap plus half a width below the top; with gap 6 and
        // width 4, dots fall at 5, 15 and 25 for a 30 px span.
        float p = itemTop + walkDotDistance / 2 + lineHalfWidth;

        while (p + walkDotDistance / 2 + lineHalfWidth <= itemBottom) {
            canvas.drawCircle(centerX, p, lineHalfWidth, paint);
            p = p + walkStep;
        }
    }

    private void drawTopSegment(Canvas canvas) {
        int offset = 0;

        switch (perlType) {
            // STOPOVER falls through into the line case with an offset, so the line stops at the
            // circle's edge; without circles it reaches the centre.
            case STOPOVER: // perl view is in the middle of the route here
                if (showStopoverCircles) {
                    offset = minorStopRadius;
                }

            case LINE:
            case END:
            case CHANGE:
                clipRect.set(centerX - lineHalfWidth, 0, centerX + lineHalfWidth, centerY - offset);
                canvas.drawRect(clipRect, linePaint);
                break;

            case START:
                // A start perl has no line above; with continuation, dots run from the top to
                // centerY rounded up to a whole step.
                if (continuation) { // display as walk starting at start station
                    drawDots(canvas, 0, alignToStep(centerY), dotPaint);
                }
                break;
        }
    }

    private void drawBottomSegment(Canvas canvas) {
        int offset = 0;

        switch (perlType) {
            case STOPOVER: // perl view is in the middle of the route here
                if (showStopoverCircles) {
                    offset = minorStopRadius;
                }

            // START has a line below but none above, END the reverse; WALK never gets here, as
            // onDraw handles it separately.
            case LINE:
            case START:
            case CHANGE:
                clipRect.set(centerX - lineHalfWidth, centerY + offset, centerX + lineHalfWidth, this.getMeasuredHeight());
                canvas.drawRect(clipRect, linePaint);
                break;

            case END:
                if (continuation) { // display walk coming from destination station
                    // Dots end at the bottom and start the same rounded distance above it.
                    drawDots(canvas, this.getMeasuredHeight() - alignToStep(centerY), this.getMeasuredHeight(), dotPaint);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Rounds up to a multiple of walkStep: with step 10, 23 becomes 30 and 30 stays 30.
     */
    private int alignToStep(int length) {
        int walkAdjustment = length % walkStep;
        if (walkAdjustment > 0) {
            return length + walkStep - walkAdjustment;
        } else {
            return length;
        }
    }

    private void drawMarker(Canvas canvas) {
        switch (perlType) {
            case START:
            case CHANGE:
            case END:
                // START, CHANGE and END get a filled major circle; LINE gets no marker.
                canvas.drawCircle(centerX, centerY, majorStopRadius, linePaint);
                break;

            case STOPOVER:
                if (showStopoverCircles) {
                    if (!fillStopoverCircles) {
                        linePaint.setStrokeWidth(lineHalfWidth);
                        linePaint.setStyle(Paint.Style.STROKE);
                    }

                    canvas.drawCircle(centerX, centerY, minorStopRadius, linePaint);

                    // linePaint is shared with the segments, so the style returns to FILL after an
                    // outlined circle.
                    linePaint.setStyle(Paint.Style.FILL);
                } else {
                    // Without circles the stopover mark is a line-width square just right of the
                    // line, e.g. x 22 to 26 for centre 20 and width 4.
                    final int l = centerX + lineHalfWidth;
                    final int t = centerY - lineHalfWidth;
                    clipRect.set(l, t, l + lineWidth, t + lineWidth);
                    canvas.drawRect(clipRect, linePaint);
                }
                break;
        }
    }

    private void drawRecolorMask(Canvas canvas) {
        // Returns when the tinted band would be empty.
        if (
                (reverseColoring && recolorPercentage == 100) ||
                        (!reverseColoring && recolorPercentage == 0)
                ) {
            return;
        }

        // create a rect the size of the mask
        clipRect.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());

        if (reverseColoring) {
            // For height 200 at 25 percent the band is rows 0 to 50, or reversed, 200 - 150 = 50
            // down to 200.
            clipRect.top = canvas.getHeight() - canvas.getHeight() * (100 - recolorPercentage) / 100;
        } else {
            clipRect.bottom = canvas.getHeight() * recolorPercentage / 100;
        }

        canvas.drawRect(clipRect, maskPaint);
    }
}
