/*
 * Base class for one entry of a bar graph drawn by BarGraphProductsView. bind takes the icon,
 * label and colors from a section through ProductStyle. Width, height and the next link are set
 * from outside, and subclasses supply the length and the drawing. Items read the owning view's
 * icon height and text paint, and they share its minimum icon height.
 */
package de.talnolor.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;
import de.talnolor.utils.ProductStyle;

abstract class BarGraphItem {

    final BarGraphProductsView view;
    /**
     * Following item in a singly linked chain; null marks the last item.
     */
    BarGraphItem next = null;

    int width = 0;
    int iconWidth = 0;
    int durationMin = 0;
    int durationMax = 0;
    int textWidth = 0;

    int height = 0;

    int color = 0;
    Bitmap icon = null;
    String text = null;
    int textColor = 0;
    int backgroundColor = 0;

    BarGraphItem(BarGraphProductsView view) {
        this.view = view;
    }

    public void bind(SectionDetail object) {
        final ProductStyle style = new ProductStyle(view.getContext(), object);

        // decide on drawable from section icon
        icon = style.getScaledBitmap(view.iconHeight);
        if (icon != null) {
            iconWidth = icon.getWidth();
            // Raises the view's shared minimum icon height to the tallest icon bound so far, so it
            // only grows across items.
            view.minIconHeight = Math.max(icon.getHeight(), view.minIconHeight);
        }

        if (object instanceof EditableConnection) {
            text = ((EditableConnection) object).getName();
        }
        // Text is set only for EditableConnection sections; otherwise textWidth keeps its old
        // value, which is zero on a fresh item.
        if (text != null && text.length() > 0) {
            textWidth = (int) view.textPaint.measureText(text);
        }

        // decide on color from section color
        color = style.getColor();
        // A primary color of -1 falls back to the secondary color, but backgroundColor below still
        // takes the raw primary value.
        if (color == -1) {
            color = style.getSecondaryColor();
        }

        textColor = style.getSecondaryColor() != 0 ? style.getSecondaryColor() :
                ContextCompat.getColor(view.getContext(), R.color.haf_product_signet_text);
        backgroundColor = style.getColor();
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    void setNext(BarGraphItem next) {
        this.next = next;
    }

    abstract int getLength();

    abstract void draw(Canvas canvas, int position);

    /**
     * @return text for debugging
     */
    @Override
    public String toString() {
        return text + ", dur. " + durationMin + "/" + durationMax + ", width " + width;
    }
}
