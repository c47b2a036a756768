package de.talnolor.ui.signet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

/**
 * Responsible for drawing the signets for different text/configurations.
 * Needs a SignetStyle-Instance in the constructor to determine, which default
 * settings should be applied.
 */
public class SignetPainter {

    private float textHeight = 0f;
    private float fontHeight = 0f;

    private final Paint paint;
    private SignetStyle style;

    /**
     * @param style The defining style
     */
    public SignetPainter(@NonNull SignetStyle style) {

        this.style = style;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        updateFontMetrics();

        measureDigitHeight();

        // setTextSize recomputes the font metrics and digit height, so both cached fields match
        // the style's text size once construction ends.
        setTextSize(style.textSize);
    }

    /**
     * @return The total height
     */
    public float getTotalHeight() {
        // Box height plus vertical margins; e.g. a box of 20 px with margins 2 and 3 gives 25.
        return computeBoxHeight() + style.marginTop + style.marginBottom;
    }

    /**
     * @param paint The paint to use for measuring the text
     * @param s     The string to measure
     * @return The total width
     */
    public float measureWidth(Paint paint, CharSequence s, int start, int end) {
        // Never narrower than style.minWidth; e.g. text 30 px plus padding 4 and 4 gives 38,
        // raised to 40 when minWidth is 40.
        return Math.max(measureText(paint, s, start, end) + style.paddingLeft
                + style.paddingRight, style.minWidth);
    }

    private float computeBoxHeight() {
        // Rounded to whole pixels before the minimum is applied, so the result is never below
        // style.minHeight.
        int height = Math.round(measureDigitHeight()
                + style.paddingTop + style.paddingTop);

        return Math.max(height, style.minHeight);
    }

    private void updateFontMetrics() {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // bottom minus top covers the largest glyph extent of the font, which is taller than
        // ascent to descent.
        fontHeight = fm.bottom - fm.top;
    }

    private float measureDigitHeight() {
        Rect r = new Rect();
        // Only the first character is measured (range 0 to 1). drawText reads the cached
        // textHeight for vertical centering.
        paint.getTextBounds("00", 0, 1, r);
        textHeight = r.height();
        return textHeight;
    }

    public void setTextSize(float size) {
        // Refreshes the cached metrics after every size change, since drawText and getFontHeight
        // only read the cached values.
        paint.setTextSize(size);

        updateFontMetrics();
        measureDigitHeight();
    }

    /**
     * Draws the background.
     *
     * @param c      The canvas to draw on.
     * @param signet The style to use.
     */
    public void drawBackground(Canvas c, SignetStyle signet, RectF rect) {
        // Nothing is drawn when signets are disabled by configuration.
        if (!signet.disabled) {
            if (signet.backgroundColor == Color.WHITE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1f);
                paint.setColor(signet.borderColor);
                c.drawRoundRect(rect, signet.cornerRadius, signet.cornerRadius, paint);
            }
        }

        if (!signet.disabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(signet.backgroundColor);
            c.drawRoundRect(rect, signet.cornerRadius, signet.cornerRadius, paint);
            // Leaves the paint set to the text color for a following drawText.
            paint.setColor(signet.textColor);
        }
    }

    public void drawText(Canvas c, CharSequence text, SignetStyle signet, RectF bounds) {
        if (text != null) {
            paint.setColor(signet.textColor);

            if (signet.bold) {
                // Built from the current typeface, so the family is kept and only the weight
                // changes.
                paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
            } else {
                paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.NORMAL));
            }

            float textWidth = paint.measureText(text.toString());

            paint.setStyle(Paint.Style.FILL);
            // Centered horizontally by the measured width. The baseline sits half the digit height
            // below the vertical middle; e.g. bounds 10 to 30 and digit height 8 give baseline 24.
            c.drawText(
                    text.toString(),
                    bounds.left + ((bounds.width() - textWidth) / 2),
                    bounds.bottom - ((bounds.bottom - bounds.top) / 2) + (textHeight / 2),
                    paint);
        }
    }

    /**
     * Draws the highlight circle.
     *
     * @param c         The canvas to draw on.
     * @param highlight The highlight style to draw.
     * @param x         x center.
     * @param y         y center.
     */
    public void drawHighlight(Canvas c, SignetHighlight highlight, float x, float y) {
        if (highlight != null) {

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(highlight.fillColor);
            // Fill first, then stroke with the same radius, so the border lies over the fill's
            // edge. The radius uses integer division; e.g. iconWidth 25 gives 12.
            c.drawCircle(x, y, highlight.iconWidth / 2, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(highlight.borderWidth);
            paint.setColor(highlight.strokeColor);
            c.drawCircle(x, y, highlight.iconWidth / 2, paint);
        }
    }

    public float measureText(Paint paint, CharSequence text, int start, int end) {
        // Copies the given paint's text size into this painter's own paint, and later drawText
        // calls keep that size.
        this.paint.setTextSize(paint.getTextSize());
        return this.paint.measureText(text, start, end);
    }

    /**
     * Cached at construction or at the last setTextSize call.
     */
    public float getFontHeight() {
        return fontHeight;
    }
}
