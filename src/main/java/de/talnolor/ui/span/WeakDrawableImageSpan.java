package de.talnolor.ui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * An ImageSpan that keeps its Drawable in a WeakReference, so it can be freed
 * by the garbage collector and is loaded again when needed.
 * <p/>
 * The Drawable is centered vertically within the line.
 */
public class WeakDrawableImageSpan extends ImageSpan {

    /**
     * Cleared by the garbage collector once nothing else holds the Drawable; getCachedDrawable()
     * then loads it again.
     */
    private WeakReference<Drawable> drawableRef;

    public WeakDrawableImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * @see ImageSpan#getSize(Paint, CharSequence, int, int, Paint.FontMetricsInt)
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Only the width comes from the drawable; the line keeps the paint's own font metrics, so
        // the image never makes the line taller.
        Rect bounds = getCachedDrawable().getBounds();

        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();

            fm.ascent = paintFm.ascent;
            fm.descent = paintFm.descent;

            fm.top = paintFm.top;
            fm.bottom = paintFm.bottom;
        }

        // bounds.right is taken as the width, which holds while the bounds start at 0.
        return bounds.right;
    }

    /**
     * @see ImageSpan#draw(Canvas, CharSequence, int, int, float, int, int, int, Paint)
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getCachedDrawable();
        canvas.save();

        // Centers the drawable between top and bottom. Example: top 0, bottom 40, intrinsic height
        // 20 gives 20 - 10 = 10.
        int transY = (bottom - top) / 2 + top - drawable.getIntrinsicHeight() / 2;

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the held Drawable, or a fresh one from getDrawable() when the reference was never
     * set or has been cleared.
     */
    private Drawable getCachedDrawable() {
        Drawable drawable = null;

        if (drawableRef != null) {
            drawable = drawableRef.get();
        }

        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }

        return drawable;
    }

}
