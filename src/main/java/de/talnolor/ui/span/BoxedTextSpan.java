package de.talnolor.ui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

import de.talnolor.ui.signet.SignetHighlight;
import de.talnolor.ui.signet.SignetPainter;
import de.talnolor.ui.signet.SignetStyle;

/**
 * A Span that draws text inside a box like a signet.
 */
public class BoxedTextSpan extends ReplacementSpan {

    private final SignetPainter boxPainter;
    private final SignetStyle textStyle;
    private final SignetHighlight icon;
    private SpanCallback callback;

    /**
     * One rectangle reused on every draw, first for the box and then for the text, so drawing
     * allocates nothing.
     */
    private final RectF bounds = new RectF();

    public BoxedTextSpan(@NonNull Context context, SignetStyle textStyle, @Nullable SignetHighlight icon,
                         @Nullable SpanCallback callback) {
        this.textStyle = textStyle;
        this.icon = icon;
        this.boxPainter = new SignetPainter(textStyle);
        this.callback = callback;
    }

    public BoxedTextSpan(@NonNull Context context, int templateIndex, int backgroundColor, boolean green,
                         @Nullable SpanCallback callback) {
        this(context, new SignetStyle(context, templateIndex, backgroundColor, green), null, callback);
    }

    public BoxedTextSpan(@NonNull Context context, SignetStyle textStyle, SignetHighlight icon) {
        this(context, textStyle, icon, null);
    }

    /**
     * Draws the background and the text within this Span's boundaries.
     * <p/>
     * If the {@link BoxedTextSpan#icon} field was set, it will draw it on the
     * top right corner of the boxed text.
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        CharSequence boxText = text.subSequence(start, end);
        float width = boxPainter.measureWidth(paint, text, start, end);

        //calculate total box coordinates and draw the box
        float boxRight = width + x + textStyle.marginLeft + textStyle.marginRight;
        // The box starts marginLeft after x. Its width is exactly the measured width, since
        // boxRight - marginRight - boxLeft = width.
        float boxLeft = x + textStyle.marginLeft;
        float boxBottom = bottom - textStyle.marginBottom;
        float boxTop = top + textStyle.marginTop;

        //calculate text coordinates and draw the text
        float textRight = boxRight - textStyle.marginRight - textStyle.paddingRight;
        // The text area is the box minus its padding on each side.
        float textBottom = boxBottom - textStyle.paddingBottom;
        float textTop = boxTop + textStyle.paddingTop;
        float textLeft = boxLeft + textStyle.paddingLeft;

        // Example: x 10, marginLeft 2, marginRight 3, width 40 gives a box from 12 to 52.
        bounds.set(boxLeft, boxTop, boxRight - textStyle.marginRight, boxBottom);
        boxPainter.drawBackground(canvas, textStyle, bounds);
        // The highlight is anchored at the box's top right corner.
        if (icon != null) boxPainter.drawHighlight(canvas, icon, bounds.right, bounds.top);

        bounds.set(textLeft, textTop, textRight, textBottom);
        // Box text follows the surrounding text size.
        boxPainter.setTextSize(paint.getTextSize());
        boxPainter.drawText(canvas, boxText, textStyle, bounds);

        // Runs on every draw pass, so the callback can fire many times.
        if (callback != null) callback.onAction();
    }

    /**
     * Returns the total width of the text and the surrounding box based on
     * the style given on the constructor of this instance.
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float width = boxPainter.measureWidth(paint, text, start, end);

        if (fm != null) {
            float height = boxPainter.getTotalHeight();
            // The whole box sits above the baseline, so the line grows to fit it. Example: height
            // 24.6 gives top and ascent -25, with descent and bottom 0.
            fm.top = fm.ascent = -Math.round(height);
            fm.leading = 0;
            fm.descent = 0;
            fm.bottom = 0;
        }

        // Must match the horizontal extent used in draw. Example: width 40.4 with margins 2 and 3
        // gives 45.
        return Math.round(width + textStyle.marginLeft + textStyle.marginRight);
    }
}
