/*
 * Custom view that draws a start icon in the upper half and a target icon in the lower half,
 * centered horizontally, with an optional filled bar between them. Icons, bar color and bar width
 * come from XML attributes, with drawable, color and dimension fallbacks. Every constructor reads
 * these before decoding the bitmaps, since initResources needs the resolved ids. Measuring
 * requests room for two start-icon heights plus padding, and each draw recomputes positions from
 * the current size before painting.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;

public class AbAnIconView extends View {

    /**
     * Resource ids resolved from the attributes; they are read only while initResources runs
     * during construction.
     */
    private int startIconRes;
    private int targetIconRes;
    private int connectorLineColorRes;
    private int connectorLineWidth;

    private Bitmap startBitmap;
    private Bitmap targetBitmap;

    private int startX;
    private int startY;
    private int targetY;

    private int connectorPaddingVertical;
    private boolean drawConnector;
    private Rect connectorRect;

    private Paint connectorPaint;

    public AbAnIconView(Context context) {
        super(context);
        readAttributes(null);

        initResources();
    }

    public AbAnIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initResources();
    }

    public AbAnIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initResources();
    }

    public AbAnIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        initResources();
    }

    private void readAttributes(AttributeSet attrs) {
        // With null attributes, as passed by the one-argument constructor, every getter below
        // returns its fallback.
        final TypedArray attributesArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AbAnIconView, 0, 0);
        try {
            this.startIconRes = attributesArray.getResourceId(R.styleable.AbAnIconView_startIcon, R.drawable.haf_ic_loc_start);
            this.targetIconRes = attributesArray.getResourceId(R.styleable.AbAnIconView_targetIcon, R.drawable.haf_ic_loc_dest);
            this.connectorLineColorRes = attributesArray.getResourceId(R.styleable.AbAnIconView_connectorLineColor, R.color.haf_aban_connector_color);
            this.connectorLineWidth = attributesArray.getDimensionPixelSize(R.styleable.AbAnIconView_connectorLineWidth,
                    getContext().getResources().getDimensionPixelSize(R.dimen.haf_aban_connector_width));
        } finally {
            // The TypedArray must be recycled once read, even when a lookup throws.
            attributesArray.recycle();
        }
    }

    private void initResources() {
        connectorRect = new Rect();

        Resources resources = getContext().getResources();

        startBitmap = BitmapFactory.decodeResource(resources, startIconRes);
        targetBitmap = BitmapFactory.decodeResource(resources, targetIconRes);
        connectorPaddingVertical = resources.getDimensionPixelSize(R.dimen.haf_aban_connector_padding_vertical);

        connectorPaint = new Paint();
        connectorPaint.setColor(ContextCompat.getColor(getContext(), connectorLineColorRes));
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Two icon heights plus padding above and below the bar; for example, a 24 px icon with 6
        // px padding asks for 60 px.
        return Math.max(startBitmap.getHeight() * 2 + connectorPaddingVertical * 2, super.getSuggestedMinimumHeight());
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Wide enough for the icon or the bar, whichever is wider.
        return Math.max(Math.max(startBitmap.getWidth(), connectorLineWidth), super.getSuggestedMinimumWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimalWidth = getSuggestedMinimumWidth();
        int minimalHeight = getSuggestedMinimumHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST keeps the minimum but never exceeds the parent's limit; EXACTLY takes
                // the given size; UNSPECIFIED uses the minimum.
                width = Math.min(minimalWidth, widthSize);
                break;
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                width = minimalWidth;
                break;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(minimalHeight, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                height = minimalHeight;
                break;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Centers the start icon on the quarter line and the target icon on the three-quarter line,
     * using the start bitmap's size for both. For w=40, h=100, a 24 px icon, a 4 px bar and 6 px
     * padding: startX 8, startY 13, targetY 63, and the bar runs from x 18 to 22 and y 43 to 57.
     */
    private void layoutIcons(int w, int h) {
        int centerX = w/2;
        int oneFourth = h/4;

        int bmpWidth = startBitmap.getWidth();
        int bmpHeight = startBitmap.getHeight();

        startX = centerX - bmpWidth / 2;
        startY = oneFourth - bmpHeight/2;
        targetY = oneFourth*3 - bmpHeight/2;

        int left = centerX - connectorLineWidth/2;
        int top = startY + bmpHeight + connectorPaddingVertical;
        int bottom = targetY - connectorPaddingVertical;
        connectorRect.set(left, top, left + connectorLineWidth, bottom);

        // The bar is skipped when it has no width or would be at most 5 px tall, which also covers
        // views too short for any gap between the icons.
        this.drawConnector = connectorLineWidth > 0 && (bottom - top) > 5;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Positions are recomputed on every draw from the current size, so a resize shows without
        // extra bookkeeping.
        layoutIcons(getWidth(), getHeight());
        super.onDraw(canvas);

        if (drawConnector) {
            canvas.drawRect(connectorRect, connectorPaint);
        }
        // The bar is drawn first so the icons paint over it; the target icon shares startX.
        canvas.drawBitmap(startBitmap, startX, startY, null);
        canvas.drawBitmap(targetBitmap, startX, targetY, null);

    }
}
