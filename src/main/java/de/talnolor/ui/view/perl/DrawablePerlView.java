/*
 * Draws a perl segment from a drawable chosen by the journey part type and tinted through colour
 * filters. Part of it is tinted with the expired colour according to recolorPercentage. Measuring
 * takes the view's minimum size from the icon's intrinsic size, resets the clip rect to the full
 * view and, for a partial recolour, pre-renders a cached bitmap. Drawing then copies that bitmap,
 * or tints the whole icon with one filter when there is none. The colour hooks called by
 * BasePerlView rebuild the filters, and a type change reloads the icon and requests a new layout.
 */
package de.talnolor.ui.view.perl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

abstract class DrawablePerlView extends BasePerlView {
    /**
     * Dereferenced when measuring and drawing, so every perl type needs an icon.
     */
    private Drawable icon;
    private Drawable overlay;
    private Bitmap cachedBitmap;

    /**
     * Reset to the full view in onMeasure; renderBitmap then moves only one edge.
     */
    private Rect clipRect = new Rect();
    private Paint clipPaint = new Paint();

    private ColorFilter defaultColorFilter;
    private ColorFilter normalColorFilter;
    private ColorFilter reverseColorFilter;
    private ColorFilter expiredColorFilter;

    private int extraHeight;

    public DrawablePerlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawablePerlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        icon = loadIcon(perlType);
        defaultColorFilter = createColorFilter(ContextCompat.getColor(context, R.color.haf_perl_default));
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    private ColorFilter createColorFilter(int color) {
        // Forcing the alpha byte to 0xff makes 0x80FF0000 act as 0xFFFF0000; SRC_IN keeps the
        // drawable's own alpha and replaces only its colour.
        color = 0xff000000 | color; // ignore alpha channel
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private Drawable loadIcon(JourneyPartType journeyPartType) {
        // A type with no case keeps -1 and yields a null icon.
        int iconId = -1;
        switch (journeyPartType) {
            case START:
                iconId = R.drawable.haf_route_start;
                break;
            case END:
                iconId = R.drawable.haf_route_target;
                break;
            case STOPOVER:
                iconId = R.drawable.haf_route_stop;
                break;
            case WALK:
                iconId = R.drawable.haf_route_line_foot;
                break;
            case CHANGE:
                iconId = R.drawable.haf_route_change;
                break;
            case LINE:
                iconId = R.drawable.haf_route_line;
                break;
        }

        final Drawable stateIcon;
        if (iconId < 0) {
            stateIcon = null;
        } else {
            stateIcon = ContextCompat.getDrawable(getContext(), iconId);
        }

        if (stateIcon instanceof BitmapDrawable) {
            final BitmapDrawable bmpDrawable = (BitmapDrawable) stateIcon;
            // Clamped horizontally and repeated vertically, so bounds taller than the bitmap
            // repeat it downwards.
            bmpDrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
        }

        return stateIcon;
    }

    @Override
    protected void onPerlTypeChanged() {
        // The icon's size decides the measured size and the cached bitmap, so both are redone.
        icon = loadIcon(perlType);
        requestLayout();
    }

    // BasePerlView's constructor calls these hooks before this class's field initializers run, so
    // the filter fields have none.
    @Override
    protected void onColorNormalChanged() {
        normalColorFilter = createColorFilter(colorNormal);
    }

    @Override
    protected void onColorExpiredChanged() {
        expiredColorFilter = createColorFilter(colorExpired);
    }

    private Bitmap renderBitmap(Bitmap buffer) {
        // At 0 or 100 the icon is all one colour, and onDraw tints it directly with no buffer.
        if (recolorPercentage == 100 || recolorPercentage == 0) {
            return null;
        }

        // Bitmap.createBitmap rejects zero width or height.
        if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
            return null;
        }

        if (buffer == null) {
            buffer = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(buffer);
        // Clears earlier content when a buffer is reused.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        drawIcon(canvas);

        // With height 100 and 30 percent, the tinted band is rows 0 to 30; reversed, top becomes
        // 100 - 100*70/100 = 30, tinting rows 30 to 100.
        if (reverseColoring) {
            clipRect.top = canvas.getHeight() - canvas.getHeight() * (100 - recolorPercentage) / 100;
        } else {
            clipRect.bottom = canvas.getHeight() * recolorPercentage / 100;
        }

        // SRC_ATOP paints the expired colour only where the icon already has pixels, leaving
        // transparent areas clear.
        clipPaint.setColorFilter(expiredColorFilter);
        canvas.drawRect(clipRect, clipPaint);

        return buffer;
    }

    private void drawIcon(Canvas canvas) {
        final boolean colored;
        // An icon that is not colored is tinted entirely with the expired filter.
        final ColorFilter colorFilter = expiredColorFilter;

        if (isInEditMode()) {
            colored = false;
        } else if (reverseColoring) {
            colored = recolorPercentage > 0;
        } else {
            colored = recolorPercentage < 100;
        }

        if (null != overlay) {
            final ColorFilter overlayFilter = colored ? (singleColor ? defaultColorFilter : reverseColorFilter) : colorFilter;
            overlay.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            overlay.setColorFilter(overlayFilter);
            overlay.draw(canvas);
        }

        icon.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());

        // A colored icon uses the normal filter, or the default filter in single-colour mode;
        // without reversal, 100 percent leaves it uncolored and fully expired.
        final ColorFilter iconFilter = colored ? (singleColor ? defaultColorFilter : normalColorFilter) : colorFilter;
        icon.setColorFilter(iconFilter);

        if (icon instanceof BitmapDrawable) {
            canvas.save();
            // Centres a bitmap icon, e.g. a 12 px icon in a 40 px view is shifted by 14.
            canvas.translate((getMeasuredWidth() - icon.getIntrinsicWidth()) / 2, 0);
            icon.draw(canvas);
            canvas.restore();
        } else {
            icon.draw(canvas);
        }
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // BasePerlView.onMeasure uses this for AT_MOST and unspecified heights, so the view is
        // never shorter than its icon there.
        return Math.max(super.getSuggestedMinimumHeight(), icon.getIntrinsicHeight());
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return Math.max(super.getSuggestedMinimumWidth(), icon.getIntrinsicWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        clipRect.top = 0;
        clipRect.left = 0;
        clipRect.bottom = this.getMeasuredHeight();
        clipRect.right = this.getMeasuredWidth();

        // Up to API 10 the old bitmap is recycled explicitly before a new one replaces it.
        if (cachedBitmap != null && AppUtils.getSdkVersion() <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            cachedBitmap.recycle();
        }
        // Null makes renderBitmap allocate a fresh bitmap sized to the new measurement.
        cachedBitmap = renderBitmap(null);

        final int iconHeight;
        if (overlay != null) {
            iconHeight = overlay.getIntrinsicHeight();
        } else {
            iconHeight = icon.getIntrinsicHeight();
        }
        // round the height up to a whole number of icon heights
        if ((perlType == JourneyPartType.WALK || continuation) && getMeasuredHeight() % iconHeight != 0) {
            int totalHeight = iconHeight + getMeasuredHeight() / iconHeight * iconHeight;
            extraHeight = totalHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The cached bitmap is null at 0 or 100 percent or zero size, and then the icon is drawn
        // directly.
        if (null != cachedBitmap) {
            canvas.drawBitmap(cachedBitmap, 0, 0, null);
        } else {
            drawIcon(canvas);
        }
    }
}
