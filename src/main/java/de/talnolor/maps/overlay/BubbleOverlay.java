/*
 * Map overlay that draws a bitmap marker at a geographic position. When the marker is selected and
 * has text, it also draws a white, black-bordered speech bubble above the marker. The bubble shape
 * is built once, relative to the marker point, and moved to screen pixels only while drawing or
 * hit-testing, then moved back. Taps on the icon area are consumed. A tap on an open bubble
 * notifies the MapView of an info-window click.
 */
package de.talnolor.maps.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.livefollow.ProductInfoWindow;
import de.talnolor.maps.view.MapView;

public class BubbleOverlay extends Overlay {

    /**
     * Fractions of the bitmap size that land on the projected position. 0.5 and 0.5 centre the
     * bitmap.
     */
    protected float anchorX = 0.5f;
    protected float anchorY = 0.5f;
    protected GeoPoint position;
    protected Paint bitmapPaint;
    protected Paint bubblePaint;
    /**
     * Set by setRotation. Only subclasses use it, since this class's own draw rotates by the map
     * camera instead.
     */
    protected float rotation;
    private boolean selected = false;
    private Context context;
    private String text;
    private Bitmap bitmap;
    private int yOffset;
    private float padding;
    private float bubbleHeight;
    private float bubbleWidth;
    /**
     * Extra pixels added around the icon's hit rectangle in onSingleTap.
     */
    private int touchSlop;
    /**
     * Path relative to the marker point, built once in initBubble. It stays null-free but empty
     * when text is null.
     */
    private Path bubblePath;
    /**
     * Stays null when text is null. onSingleTap checks for that before use.
     */
    private RectF bubbleBounds;
    private Paint borderPaint;
    private Paint textPaint;
    private FontMetrics fontMetrics;

    private BubbleOverlay(Context context, GeoPoint position, String text,
            Bitmap bitmap, int yOffset) {
        super();

        this.context = context;
        this.position = position;
        this.text = text;
        this.bitmap = bitmap;
        this.yOffset = yOffset;

        initPaints();
        initBubble();
    }

    public BubbleOverlay(Context context, GeoPoint position, String text, Bitmap bitmap) {
        this(context, position, text, bitmap, 0);
    }

    /**
     * Must run before initBubble, because the bubble size it derives is used there. For example,
     * text bounds 80 x 20 with padding 8 give a bubble of 96 x 36.
     */
    private void initPaints() {

        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.padding = context.getResources().getDimension(R.dimen.haf_map_infowindow_padding);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.haf_map_infowindow_textsize));
        textPaint.setColor(Color.BLACK);
        if (text != null) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, this.text.length(), bounds);
            this.bubbleWidth = bounds.right - bounds.left + 2 * padding;
            this.bubbleHeight = bounds.bottom - bounds.top + 2 * padding;
        }

        this.fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(this.fontMetrics);

        bubblePaint = new Paint();
        bubblePaint.setColor(Color.WHITE);
        bubblePaint.setStyle(Style.FILL);

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.haf_map_infowindow_border_width));
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Style.STROKE);
    }

    /**
     * Needs a non-null bitmap whenever text is set. Heights use integer division. For a 40 x 40
     * bitmap, the pointer tip is at y = -20 and its base spans x = -10..10 at y = -30. The box
     * reaches from y = -30 up to -30 - bubbleHeight.
     */
    private void initBubble() {

        bubblePath = new Path();

        if (this.text != null) {
            bubblePath.moveTo(0, -bitmap.getHeight() / 2);
            bubblePath
                    .lineTo(-bitmap.getWidth() / 4, -(bitmap.getHeight() / 4) * 3);
            bubblePath.lineTo(-bubbleWidth / 2, -(bitmap.getHeight() / 4) * 3);
            bubblePath.lineTo(-bubbleWidth / 2, -(bitmap.getHeight() / 4) * 3
                    - bubbleHeight);
            bubblePath.lineTo(bubbleWidth / 2, -(bitmap.getHeight() / 4) * 3
                    - bubbleHeight);
            bubblePath.lineTo(bubbleWidth / 2, -(bitmap.getHeight() / 4) * 3);
            bubblePath.lineTo(bitmap.getWidth() / 4, -(bitmap.getHeight() / 4) * 3);
            bubblePath.close();

            bubbleBounds = new RectF();
            bubblePath.computeBounds(bubbleBounds, true);
        }
    }

    public GeoPoint getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    /**
     * Set the fractions as anchor for positioning the overlay
     *
     * @param x Left-most is 0, right-most is 1.
     * @param y Top-most is 0, bottom-most is 1.
     */
    public void setAnchor(float x, float y) {
        // Out-of-range values are ignored and the old value stays. For example, setAnchor(1.5f,
        // 0.2f) changes only anchorY.
        if (x >= 0 && x <= 1) {
            this.anchorX = x;
        }
        if (y >= 0 && y <= 1) {
            this.anchorY = y;
        }
    }


    /**
     * Draws only in the non-shadow pass. For a 40-pixel-wide bitmap with anchorX 0.5, left = p.x -
     * 20. The matrix then rotates about p by the negated camera rotation.
     */
    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow) {
            Point p = mapView.getProjection().toPixel(position, null);
            float left = p.x - bitmap.getWidth() * anchorX;
            float top = p.y - bitmap.getHeight() * anchorY;
            Matrix matrix = new Matrix();
            matrix.postTranslate(left, top);
            matrix.postRotate(-mapView.getMapCamera().getRotation(), p.x, p.y);
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);

            if (text != null) {
                if (selected) {
                    // The shared path is moved to screen coordinates just for drawing and moved
                    // back afterwards. Without the reverse offset, it would drift further on every
                    // frame.
                    bubblePath.offset(p.x, p.y);
                    canvas.drawPath(bubblePath, bubblePaint);
                    canvas.drawPath(bubblePath, borderPaint);
                    bubblePath.offset(-p.x, -p.y);

                    // The text baseline sits one padding above the box's lower edge, and the text
                    // starts one padding inside its left edge.
                    canvas.drawText(text, p.x - this.bubbleWidth / 2 + this.padding, p.y - (bitmap.getHeight() / 4) * 3 - this.padding, textPaint);
                }
            }
        }
    }

    /**
     * The hit rectangle is centred on the projected point whatever the anchor, widened by
     * touchSlop on each side. Only an icon hit returns true. A bubble hit notifies the map but
     * still returns false.
     */
    @Override
    public boolean onSingleTap(MotionEvent e, MapView mapView) {
        if (e.getPointerCount() == 1) {

            Point icon = mapView.getProjection().toPixel(position, null);
            PointF point = new PointF(e.getX(), e.getY());

            RectF rect = new RectF(icon.x - bitmap.getWidth() / 2 - touchSlop, icon.y
                    - bitmap.getHeight() / 2 - touchSlop, icon.x + bitmap.getWidth() / 2
                    + touchSlop, icon.y + bitmap.getHeight() / 2 + touchSlop);

            // check if the touchpoint was within the touch rectangle
            if (rect.contains(point.x, point.y)) {
                return true;
            }

            // check if there is an open info window
            if (selected && bubbleBounds != null) {
                // get the screen coordinates of the bubble rectangle
                bubbleBounds.offset(icon.x, icon.y);

                // check if the user clicked on the info-window, notify the attached listeners
                if (bubbleBounds.contains((int) point.x, (int) point.y)) {
                    mapView.notifyInfoWindowClicked(this);
                }

                // reset the rect
                bubbleBounds.offset(-icon.x, -icon.y);
            }
        }
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * sets the rotation in degrees
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Does nothing here. BitmapBubbleOverlay overrides it.
     */
    public void setSecondaryBitmap(Bitmap bitmap) {
    }

    public void setListener(ProductInfoWindow listener) {
    }

    public void setPosition(GeoPoint pos) {
        this.position = pos;
    }

}
