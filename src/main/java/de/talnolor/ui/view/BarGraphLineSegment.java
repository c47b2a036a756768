/*
 * Draws one journey section of the bar graph in line style. It draws a colored travel line, an
 * optional waiting line in a separate color, the section icon and a rounded label below the icon
 * row. The field height is used as the segment's left x coordinate, and width is the span it may
 * use. getLength reports the space the label needs so the width optimizer can reserve it. The
 * paints belong to the products view and are shared, so each draw sets the color and style it
 * needs before using them.
 */
package de.talnolor.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.app.ColorMode;

class BarGraphLineSegment extends BarGraphItem {
    final BarGraphProductsView productsView;
    /**
     * Reused for each label draw, so drawing allocates no rectangle.
     */
    RectF labelRect = new RectF();

    BarGraphLineSegment(BarGraphProductsView productsView) {
        super(productsView);
        this.productsView = productsView;
    }

    @Override
    int getLength() {
        int length = getLabelWidth();

        // The gap is added only when both this label and the next section's label are non-empty,
        // so two adjacent labels never touch.
        if (length > 0 && next != null && next.textWidth > 0) {
            // keep a gap before the next section's label
            length += productsView.signetPaddingHorizontal;
        }

        return length;
    }

    private int getLabelWidth() {
        // Example: textWidth 20 and horizontal padding 6 give 32, which is raised to a minimum
        // width of 40. With signets off or no text, the label takes no space.
        if (productsView.showSignets && textWidth != 0) {
            return Math.max(productsView.signetMinWidth, textWidth + 2 * productsView.signetPaddingHorizontal);
        } else {
            return 0;
        }
    }

    @Override
    void draw(Canvas canvas, int top) {
        drawLines(canvas, top);

        if (icon != null) {
            canvas.drawBitmap(icon, height, top - productsView.minIconHeight / 2,
                    productsView.linePaint);
        }

        drawLabel(canvas);
    }

    private void drawLines(Canvas canvas, int top) {
        int margin = productsView.getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_bar_style_icon_padding);
        // Same ratio split as the rectangle style. This divides by durationMin + durationMax
        // when that sum is not zero; otherwise the whole width counts as travel.
        int split = height + (durationMin + durationMax == 0 ? width : (width * durationMin) / (durationMin + durationMax));

        // With a following section, the split and the end both shift right by the padding. The
        // travel line always starts at height + margin, so it then keeps its computed length.
        if (next != null) {
            split += margin;
        }

        if (productsView.appConfig == ColorMode.SINGLECOLOR) {
            productsView.linePaint.setColor(ContextCompat.getColor(productsView.getContext(), R.color.haf_perl_default));
        } else {
            productsView.linePaint.setColor(color);
        }
        canvas.drawLine(height + margin, top, split, top, productsView.linePaint);
        // The waiting line is skipped when there is no waiting time, and the travel line alone
        // covers the span.
        if (durationMax != 0) {
            productsView.linePaint.setColor(ContextCompat.getColor(productsView.getContext(), R.color.haf_bargraph_waiting));
            int end = height + width;

            if (next != null) {
                end += margin;
            }

            canvas.drawLine(split, top, end, top, productsView.linePaint);
        }
    }

    private void drawLabel(Canvas canvas) {
        // The label is drawn only when it has text and its full length, including any gap, fits
        // within the segment width.
        if (text != null && !"".equals(text) && getLength() <= width) {
            float labelWidth = getLabelWidth();
            labelRect.left = height + productsView.signetBorderSize;
            labelRect.top = productsView.getPaddingTop() + productsView.minIconHeight + productsView.signetMargin + productsView.signetBorderSize;
            labelRect.right = height + labelWidth + productsView.signetBorderSize;
            labelRect.bottom = productsView.getPaddingTop() + productsView.minIconHeight + productsView.signetMargin + 2 * productsView.signetPaddingVertical + productsView.textLineHeight + productsView.signetBorderSize;

            // If padding and text height give a box shorter than signetMinHeight, the box is
            // stretched down to that height.
            float extraHeight = labelRect.bottom - labelRect.top;
            if (extraHeight < productsView.signetMinHeight) {
                float missing = productsView.signetMinHeight - extraHeight;
                labelRect.bottom = labelRect.top + productsView.signetMinHeight;
                productsView.signetPaddingVertical += missing / 2f;
            }

            // An outline in the segment color is drawn only when icons are hidden and
            // backgroundColor is -1. The filled box is then drawn over the same rectangle.
            if (!productsView.showIcons && backgroundColor == -1) {
                productsView.textPaint.setStyle(Paint.Style.STROKE);
                productsView.textPaint.setStrokeWidth(productsView.signetBorderSize);
                productsView.textPaint.setColor(color);
                canvas.drawRoundRect(labelRect, productsView.signetRadius, productsView.signetRadius, productsView.textPaint);
            }

            // With icons shown, the text is drawn with whatever style and color textPaint already
            // holds.
            if (!productsView.showIcons) {
                productsView.textPaint.setStyle(Paint.Style.FILL);
                productsView.textPaint.setColor(backgroundColor);
                canvas.drawRoundRect(labelRect, productsView.signetRadius, productsView.signetRadius, productsView.textPaint);
                productsView.textPaint.setColor(textColor);
            }
            // The text is centered horizontally within the label width, and its baseline sits half
            // the digit height below the box's vertical center.
            canvas.drawText(text, labelRect.left + (labelWidth - textWidth) / 2, labelRect.bottom - (labelRect.bottom - labelRect.top) / 2 + productsView.digitHeight / 2f, productsView.textPaint);
        }
    }
}
