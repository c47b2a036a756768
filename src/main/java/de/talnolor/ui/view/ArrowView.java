/*
 * Compass-style view that draws an optional background bitmap and, when visible, an arrow turned
 * to the current orientation. The first instance pre-renders 360 rotated copies of the arrow
 * drawable into a static array shared by all instances. Drawing then picks the frame for the
 * orientation instead of rotating at draw time. The view measures itself as a square of the frame
 * height.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.framework.MultiImageLoader;

public class ArrowView extends View {

    //pre-rendered arrow frames, one per degree of rotation, shared by all instances
    private static Bitmap[] rotatedFrames = null;
    private Paint paint = new Paint();
    private int frameSize = 0;
    private float orientation = 0;

    private Bitmap bitmapBehindArrow = null;

    private volatile boolean arrowVisible = false;

    private int arrowAlpha = 255;

    public ArrowView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // If rendering throws, for example on running out of memory, the array is reset to null.
        // The arrow is then never drawn and frameSize stays 0, and a later instance tries again.
        if(rotatedFrames == null) {
            try {

                Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.haf_arrow_radar);
                Bitmap.Config config = src.getConfig();
                final Bitmap.Config finalConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
                rotatedFrames = new Bitmap[360];

                for (int i = 1; i <= 360; i++) {
                    Bitmap frame = Bitmap.createBitmap(src.getWidth(), src.getHeight(), finalConfig);
                    Canvas cnv = new Canvas(frame);


                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);

                    Matrix matrix = new Matrix();
                    // (360 * i) / 360 equals i, so frame i - 1 is rotated i degrees about the
                    // bitmap center.
                    matrix.postRotate((360 * i) / 360, src.getWidth() / 2, src.getHeight() / 2);
                    cnv.drawBitmap(src, matrix, paint);

                    rotatedFrames[i - 1] = Bitmap.createBitmap(frame);
                }
            } catch (Throwable th) {
                rotatedFrames = null;
            }
        }
        if (rotatedFrames != null && rotatedFrames.length> 0){
            frameSize = rotatedFrames[0].getHeight();
        }

        paint.setFilterBitmap(true);
    }

    public ArrowView(final Context context) {
        this(context, null);
    }

    public ArrowView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measure specs are ignored; the size is fixed to the frame height, or 0 when no frames
        // exist.
        setMeasuredDimension(frameSize,frameSize);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (bitmapBehindArrow!=null) {
            paint.setAlpha(255);
            canvas.drawBitmap(bitmapBehindArrow, 0, 0, paint);
        }

        if (arrowVisible && rotatedFrames != null) {
            paint.setAlpha(arrowAlpha);
            // The cast truncates toward zero, then the loops wrap the value into 0..360: -30.7
            // becomes -30 and then 330, and 370 becomes 10.
            int degrees = (int) orientation;
            while (degrees < 0) {
                degrees +=360;
            }
            while (degrees > 360) {
                degrees -= 360;
            }

            // Picks the first frame whose rotation is at least degrees: 45 draws frame 44 (45°),
            // and 0 draws frame 0 (1°).
            for (int i = 1; i <= 360; i++) {
                if (degrees <= (i * 1)) {
                    canvas.drawBitmap(rotatedFrames[i - 1], 0, 0, paint);
                    break;
                }
            }
        }
    }

    /**
     * Any failure while getting the bitmap clears the background instead of propagating.
     */
    public void setBitmapBehindArrow(MultiImageLoader bmp) {

        try {
            bitmapBehindArrow = bmp.getBitmap();
        }catch(Exception e) {
            bitmapBehindArrow = null;
        }
    }

    public void setArrowVisible(final boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
        postInvalidate();
    }

    public void setOrientation(final float degrees) {
        this.orientation = degrees;
        postInvalidate();
    }

    /**
     * Only stores the value; it shows on the next draw, since no invalidate is posted here.
     */
    public void setAlpha(int aA) {
        arrowAlpha = aA;
    }
}
