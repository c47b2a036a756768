/*
 * Builds and draws a white box below a map marker that holds the name of the marker's journey and,
 * optionally, its delay, either as coloured text or as a shared icon. `create` returns null for
 * kind 0, otherwise reuses the previous window or makes a new one, and sets the bit mask of what
 * to show. Both `draw` and `renderBitmap` first call `updateTextBounds`, which reads the journey
 * from the item's map context, picks the texts and colours, and re-measures their bounds.
 * `measureWidth` and `measureHeight` then size the box from those bounds. The icon bitmap is
 * static, so every window shares one decoded copy.
 */
package de.talnolor.maps.livefollow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.DelayedTimeFormat;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop2;
import de.talnolor.maps.overlay.MapItem;
import de.talnolor.utils.ConnectionTextBuilder;

/**
 * Draws a box below a map marker that shows the product name and, optionally, the delay of the marker's journey.
 */
public class ProductInfoWindow {
    /**
     * Bit mask set through `create`: bit 1 shows the journey name and bit 2 the delay, so kind 3
     * shows both.
     */
    private int productKind;
    /**
     * Zero means no journey colour was set, so `draw` falls back to the product signet text colour
     * resource.
     */
    private int primaryColor = 0;
    /**
     * Zero means no coloured band is drawn behind the primary text.
     */
    private int backgroundColor = 0;
    /**
     * Reset to black on every update and only replaced when the delay is shown as text.
     */
    private int secondaryColor;
    private Context context;
    private MapItem item;
    private String primaryText;
    private String secondaryText;
    private final int boxPadding;
    private final int innerPadding;
    /**
     * Only half of this size is used, as the gap between the marker point and the top of the box.
     */
    private int arrowSize;

    private Paint textPaint;
    private Paint borderPaint;
    private Rect primaryBounds;
    private Rect secondaryBounds;
    private Paint fillPaint;
    /**
     * Static, so it is decoded once, on the first update in icon mode, and then shared by all
     * windows.
     */
    private static Bitmap sharedIcon;

    /**
     * Constructor.
     *
     * @param item the marker whose journey is described
     * @param ctx  application context
     */
    private ProductInfoWindow(MapItem item, Context ctx) {
        context = ctx;
        this.item = item;
        primaryBounds = new Rect();
        secondaryBounds = new Rect();
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(ctx.getResources().getDimension(R.dimen.haf_map_infowindow_border_width));
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setTextSize(ctx.getResources().getDimension(R.dimen.haf_map_infowindow_textsize));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        boxPadding = ctx.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding);
        innerPadding = ctx.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding_inner);
        arrowSize = ctx.getResources().getDimensionPixelSize(R.dimen.haf_livemap_direction_arrow_size);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns null when productKind is 0, so callers must handle a missing window. Passing the
     * previous window keeps its measured bounds and texts, so the next update reports a change
     * only if a text differs.
     */
    public static ProductInfoWindow create(MapItem item, int productKind, Context ctx, ProductInfoWindow previous) {
        ProductInfoWindow answer;
        if (productKind == 0) {
            answer = null;
        } else {
            if (previous != null) {
                answer = previous;
            } else {
                answer = new ProductInfoWindow(item, ctx);
            }
            answer.setProductKind(productKind);
        }
        return answer;
    }

    /**
     * configures what to display next to the product icon
     *
     * @param what bit 1: product name, bit 2: delay
     */
    private void setProductKind(int what) {
        productKind = what;
    }

    private int getProductKind() {
        return productKind;
    }

    public void draw(Canvas canvas, Point point) {
        // Measured before every draw so the box follows the journey's current name and delay.
        updateTextBounds();
        if (!TextUtils.isEmpty(primaryText)) {
            int width = measureWidth();
            int height = measureHeight();
            // The box is centred horizontally on the point.
            float left = point.x - width / 2F;
            // The box starts half an arrow size below the point, using integer division.
            float top = point.y + arrowSize / 2;
            // Baseline for both texts: the top padding plus the taller text height.
            float bottomText = top + boxPadding + Math.max(primaryBounds.height(), secondaryBounds.height());
            RectF rect = new RectF(left, top, point.x + width / 2F - 1, top + height - 1);
            fillPaint.setColor(Color.WHITE);
            canvas.drawRect(rect, fillPaint);
            canvas.drawRect(rect, borderPaint);
            if (backgroundColor != 0) {
                // The right edge simplifies to left + boxPadding + innerPadding + primary width,
                // so the band extends innerPadding beyond the primary text on each side and
                // vertically.
                rect.set(left + boxPadding - innerPadding, top + boxPadding - innerPadding, left
                        + boxPadding*2 - (boxPadding - innerPadding) + primaryBounds.width(), top + height - boxPadding + innerPadding);
                fillPaint.setColor(backgroundColor);
                canvas.drawRect(rect, fillPaint);
            }
            textPaint.setColor(primaryColor != 0 ? primaryColor : ContextCompat.getColor(context, R.color.haf_product_signet_text));
            // The text paint is centre-aligned, so x is the middle of the primary text's slot.
            canvas.drawText(primaryText, left + boxPadding + primaryBounds.width()/2, bottomText, textPaint);
            if (!TextUtils.isEmpty(secondaryText)) {
                if (AppConfig.getInstance().getDelayedTimeFormat() == DelayedTimeFormat.REAL_ICON) {
                    // Placed one boxPadding right of the primary slot and centred vertically in
                    // the box.
                    canvas.drawBitmap(sharedIcon, left + boxPadding*2 + primaryBounds.width(), top + (height - secondaryBounds.height())/2, null);
                } else {
                    textPaint.setColor(secondaryColor);
                    // Right-aligned inside the box by centring it innerPadding plus half its width
                    // left of the right border.
                    canvas.drawText(secondaryText, point.x + width / 2F - 1 - innerPadding - secondaryBounds.width()/2, bottomText, textPaint);
                }
            }
        }
    }

    /**
     * Returns null unless a text changed or force is true, and at least one text has a non-zero
     * height and width. The bitmap is half an arrow taller than the box because `draw` starts the
     * box that far below the point. Centring the point at width/2 puts the box's left edge at 0.
     */
    public Bitmap renderBitmap(boolean force) {
        Bitmap result = null;
        if ((updateTextBounds() || force)
                && (secondaryBounds.height() != 0 || primaryBounds.height() != 0)
                && (secondaryBounds.width() != 0 || primaryBounds.width() != 0)) {
            int width = measureWidth();
            int height = measureHeight();
            result = Bitmap.createBitmap(width, height + arrowSize/2, Bitmap.Config.ARGB_8888);
            draw(new Canvas(result), new Point(width / 2, 0));
        }
        return result;
    }

    private int measureWidth() {
        // Example: primary width 40, boxPadding 6, innerPadding 3 and secondary width 20 give 40 +
        // 12 + 3 + 20 = 75.
        int width = primaryBounds.width() + 2 * boxPadding;
        if (!TextUtils.isEmpty(secondaryText)) {
            width += (innerPadding + secondaryBounds.width());
        }
        return width;
    }

    /**
     * @return the height of the box, fitting the larger of the two texts
     */
    private int measureHeight() {
        return 2 * boxPadding + Math.max(primaryBounds.height(), secondaryBounds.height());
    }


    /**
     *
     * @return true if a shown text has changed
     */
    private boolean updateTextBounds() {
        String newPrimary = null;
        String newSecondary = null;
        boolean oldBoundsChanged = false;
        boolean changed = false;
        if (item != null && item.getMapContext() != null && item.getMapContext().getNetwork() != null) {
            Journey network = item.getMapContext().getNetwork();
            // bit 1: product name, bit 2: delay
            boolean showProduct = (getProductKind() & 1) == 1;
            // The delay is only considered when the journey has a via stop, because the times come
            // from it.
            boolean showDelayAndTrack = (getProductKind() & 2) == 2 && network.getVia() != null;
            if (showProduct) {
                newPrimary = network.getName();
            }
            secondaryColor = Color.BLACK;
            if (showDelayAndTrack) {
                Stop2 stop = network.getVia();
                int scheduledTime = stop.getScheduledArrivalTime();
                int rtTime = stop.getArrivalTime();
                // A delay is shown only when both the scheduled and the real arrival time are
                // known.
                if (scheduledTime != -1 && rtTime >= 0) {
                    if (AppConfig.getInstance().getDelayedTimeFormat() == DelayedTimeFormat.REAL_ICON) {
                        // In icon mode this non-empty text only makes the secondary slot appear;
                        // its bounds come from the icon size.
                        newSecondary = "1";
                    } else {
                        ConnectionTextBuilder converter = new ConnectionTextBuilder(context);
                        newSecondary = converter.formatDelayBetween(scheduledTime, rtTime, false);
                        secondaryColor = converter.getTimeColor(ConnectionChecksum.timeDifference(scheduledTime, rtTime), "livemap");
                    }
                }
            }
            // The bounds are re-measured only when the text changed, so an unchanged text keeps
            // its earlier bounds.
            if (!TextUtils.equals(newPrimary, primaryText)) {
                if (newPrimary != null) {
                    textPaint.getTextBounds(newPrimary, 0, newPrimary.length(), primaryBounds);
                } else {
                    primaryBounds.set(0,0,0,0);
                }
                oldBoundsChanged = true;
            }
            primaryText = newPrimary;
            if (!TextUtils.equals(newSecondary, secondaryText)) {
                if (newSecondary != null) {
                    if (AppConfig.getInstance().getDelayedTimeFormat() == DelayedTimeFormat.REAL_ICON) {
                        if (sharedIcon == null) {
                            sharedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.haf_rt_stboard);
                        }
                        secondaryBounds.set(0, 0, sharedIcon.getWidth(), sharedIcon.getHeight());
                    } else {
                        textPaint.getTextBounds(newSecondary, 0, newSecondary.length(), secondaryBounds);
                    }
                } else {
                    secondaryBounds.set(0,0,0,0);
                }
                changed = true;
            } else {
                // When the secondary text is unchanged, the result depends only on whether the
                // primary text changed.
                changed = oldBoundsChanged;
            }
            secondaryText = newSecondary;
            // Colours are refreshed on every update, even when no text changed.
            primaryColor = network.getForegroundColor();
            backgroundColor = network.getBackgroundColor();
        }
        return changed;
    }

}
