/*
 * Draws one journey section of the bar graph in rectangle style. It draws a pastel travel block,
 * an optional pastel waiting block with a solid strip along each top edge, then the section icon
 * and a label beside it. getLength reports icon plus label width so the width optimizer can
 * reserve space. draw uses the left x held in height and the width the renderer assigned.
 */
package de.talnolor.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.app.ColorMode;
import de.talnolor.utils.BitmapUtils;

class BarGraphRectSegment extends BarGraphItem {

    final BarGraphProductsView productsView;
    /**
     * Reused for each text measurement, so drawing allocates no rectangle.
     */
    private Rect textBounds = new Rect();

    BarGraphRectSegment(BarGraphProductsView productsView) {
        super(productsView);
        this.productsView = productsView;
    }

    @Override
    int getLength() {
        int length = iconWidth;
        // The padding is added only when there is text; an icon-only section needs just iconWidth.
        if (textWidth > 0) {
            length += productsView.signetPaddingHorizontal + textWidth;
        }
        return length;
    }

    @Override
    void draw(Canvas canvas, int top) {

        drawBars(canvas, top);

        if (icon != null) {
            canvas.drawBitmap(icon, height, top - productsView.minIconHeight / 2,
                    productsView.linePaint);
        }

        if (text != null) {
            drawLabel(canvas, top);
        }
    }

    private void drawBars(Canvas canvas, int top) {
        // Splits the width by the ratio of travel to waiting time. For example, height 10, width
        // 100, min 30 and max 10 give a split at 10 + 75 = 85. With no time at all the whole width
        // counts as travel.
        int split = height + (durationMin + durationMax == 0 ? width : width * durationMin / (durationMin + durationMax));
        // Both bars are inset 2 pixels below the top padding. The waiting bar starts at the split
        // and ends at the segment's right edge.
        drawRectBar(canvas, productsView.linePaint, height, 2, split, backgroundColor, top);
        if (durationMax != 0) {
            drawRectBar(canvas, productsView.linePaint, split, 2, height + width, ContextCompat.getColor(productsView.getContext(), R.color.haf_bargraph_waiting), top);
        }
    }

    private void drawLabel(Canvas canvas, int top) {
        productsView.textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int boundsWidth = textBounds.width();
        int boundsHeight = textBounds.height();
        // The text is drawn right of the icon only when its measured width fits in the space the
        // icon leaves; otherwise it is omitted.
        if (width - iconWidth > boundsWidth) {
            canvas.drawText(text, height + iconWidth, top + boundsHeight / 2, productsView.textPaint);
        }
    }

    /**
     * x0 and width are the left and right x coordinates, not a width. Single-color mode replaces
     * the given color in both draws.
     */
    private void drawRectBar(final Canvas canvas, final Paint paint, final int x0, final int h, final int width, final int color, int top) {
        if (productsView.appConfig == ColorMode.SINGLECOLOR) {
            paint.setColor(BitmapUtils.getPastelColor(ContextCompat.getColor(productsView.getContext(), R.color.haf_perl_default)));
        } else {
            paint.setColor(BitmapUtils.getPastelColor(color));
        }
        // The pastel fill is drawn first, then a strip of strokeWidth height in the full color
        // over its top edge.
        canvas.drawRect(x0, productsView.getPaddingTop() + h, width, top * 2 - h, paint);

        if (productsView.appConfig == ColorMode.SINGLECOLOR) {
            paint.setColor(ContextCompat.getColor(productsView.getContext(), R.color.haf_perl_default));
        } else {
            paint.setColor(color);
        }
        canvas.drawRect(x0, productsView.getPaddingTop() + h, width, productsView.getPaddingTop() + h + productsView.strokeWidth, paint);
    }

}
