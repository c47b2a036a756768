/*
 * Animates a header strip as a dark arrow sliding left to right over a lighter background, drawn
 * straight onto the surface. surfaceCreated measures the canvas, places the arrow and starts a
 * Handler loop. Each moveArrow tick advances both arrow edges, holds once per pass when the head
 * reaches the centre, wraps the arrow back to the left edge and redraws through draw.
 * surfaceDestroyed clears running, which ends the loop at its next tick.
 */
package co.tallato.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class V3_HeaderSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    private static final String TAG = "TopSurfaceView";
    private final SurfaceHolder holder;
    private final Handler mHandler = new Handler();
    /**
     * Together with the 20 ms repost in moveArrow, this moves the arrow 500 pixels per second.
     */
    private final int speed = 10; //how many pixel to move the arrow forward each 20 ms
    private int canvasHeight;
    /**
     * These are the tail and body-end x-positions of the dark body; the head triangle sticks out
     * past arrow_X2 by canvasWidth * 0.0192875, about 19.3 px for a width of 1000.
     */
    private volatile float arrow_X1, arrow_X2;
    /**
     * Set when the centre hold starts and cleared only after a wrap brings the head back left of
     * centre, so the hold happens once per pass.
     */
    private boolean paused = false;
    private boolean running = true;
    private String darkerColor = "#003A62";
    private String lighterColor = "#00ADEF";
    private int canvasWidth;
    private final Paint color_2 = new Paint();


    public V3_HeaderSurfaceView(final Context context) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
    }

    public V3_HeaderSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
    }

    public V3_HeaderSurfaceView(final Context context, final AttributeSet attrs,
                                final int defStyle) {
        super(context, attrs, defStyle);
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format,
                               final int width, final int height) {
        Log.d(TAG, "surfaceChanged()");
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceCreated()");

        final Canvas canvas = holder.lockCanvas();
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();

        // The body spans canvasWidth plus the head width, with its right edge at the centre; for a
        // width of 1000, arrow_X1 is about -519.3 and arrow_X2 is 500.
        arrow_X1 = 0 - (canvasWidth / 2.0F + (float) canvasWidth * (float) 0.0192875);
        arrow_X2 = canvasWidth / 2.0F;
        draw(canvas);

        holder.unlockCanvasAndPost(canvas);

        running = true;

        // The head tip already lies past the centre, so the first tick goes straight into the
        // one-second hold.
        mHandler.postDelayed(moveArrow, 100);
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestoryed()");
        this.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The next queued tick sees this and returns without posting another.
        running = false;
    }

    // Moves the arrow forward, pausing for a second once its head reaches the middle of the view.
    private final Runnable moveArrow = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            arrow_X1 = arrow_X1 + speed;
            arrow_X2 = arrow_X2 + speed;
            // The hold tick reposts after 1000 ms and skips drawing, so its 10 px advance appears
            // together with the next frame's.
            if (arrow_X2 + (float) canvasWidth * (float) 0.0192875 >= canvasWidth / 2.0F && !paused) {
                mHandler.postDelayed(this, 1000);
                paused = true;
            }
            else {
                // After the hold the tip stays past centre, so this only matches once the wrap
                // below puts the tip at the head width, e.g. 19.3 for a width of 1000.
                if (arrow_X2 + (float) canvasWidth * (float) 0.0192875 <= canvasWidth / 2.0F && paused) {
                    paused = false;
                }
                final Canvas canvas = getHolder().lockCanvas();
                // When lockCanvas gives no canvas, the frame is skipped but the tick is still
                // rescheduled.
                if (canvas != null) {
                    // Once the tail passes the right edge, the body is reset to the same length
                    // ending at x = 0, so only the head shows at the left.
                    if (arrow_X1 > canvasWidth) {
                        arrow_X1 = 0 - (canvasWidth + (float) canvasWidth * (float) 0.0192875);
                        arrow_X2 = 0;
                    }
                    draw(canvas);

                    invalidate();
                    getHolder().unlockCanvasAndPost(canvas);
                }
                mHandler.postDelayed(this, 20);
            }
        }
    };

    void setLighterColor(final String lighterColor) {
        this.lighterColor = lighterColor;
        invalidate();
    }
    void setDarkerColor(final String darkerColor) {
        this.darkerColor = darkerColor;
        invalidate();
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);


        // Colours are parsed on every frame, so a string that Color.parseColor rejects makes each
        // draw throw.
        canvas.drawColor(Color.parseColor(lighterColor));

        color_2.setColor(Color.parseColor(darkerColor));

        canvas.drawRect(arrow_X1, 0, arrow_X2, canvasHeight, color_2);

        float[] verts = {     //Head of the arrow at its leading edge
                arrow_X2, canvasHeight / 2.0F + (float) canvasHeight * (float) 0.1025,
                arrow_X2, canvasHeight / 2.0F - (float) canvasHeight * (float) 0.1025,
                arrow_X2 + (float) canvasWidth * (float) 0.0192875, canvasHeight / 2.0F,
        };

        //matching color FAN with main color fill background
        int[] verticiesColors = new int[verts.length];

        for (int i = 0; i < verticiesColors.length; i++) {
            verticiesColors[i] = Color.parseColor(darkerColor);
        }

        // vertexCount counts float values (6, i.e. three points), so the fan is one triangle
        // pointing right, 0.205 of the height tall.
        canvas.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, verts.length, verts, 0,
                null, 0, verticiesColors, 0,
                null, 0, 0, color_2);


        float[] verts_2 = {     //Notch at the trailing edge of the arrow
                arrow_X1, canvasHeight / 2.0F + (float) canvasHeight * (float) 0.1025,
                arrow_X1, canvasHeight / 2.0F - (float) canvasHeight * (float) 0.1025,
                arrow_X1 + (float) canvasWidth * (float) 0.0192875, canvasHeight / 2.0F,
        };

        // Repainting the triangle in the background colour at the tail cuts a notch into the body.
        for (int i = 0; i < verticiesColors.length; i++) {
            verticiesColors[i] = Color.parseColor(lighterColor);
        }

        canvas.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, verts.length, verts_2, 0,
                null, 0, verticiesColors, 0,
                null, 0, 0, color_2);


        color_2.setColor(Color.parseColor("#40FFFFFF"));

        canvas.drawRect(0, 0, canvasWidth, canvasHeight / 2.0F, color_2);
    }
}
