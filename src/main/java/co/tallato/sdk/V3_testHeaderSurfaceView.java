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

/**
 * A header with a moving arrow animation that scales to the size of its canvas.
 * The arrow moves to the right and is reset to the left of the canvas once it
 * has passed the right edge.
 */

public class V3_testHeaderSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "TopSurfaceView";

    private int canvasWidth;
    private int canvasHeight;

    private boolean running = true;

    private volatile float arrow_X1;
    private volatile float arrow_X2;
    /**
     * Pixels added per tick, and a tick is posted every 20 ms.
     */
    private final int speed = 10;
    private boolean paused = false;

    private final Paint color = new Paint();
    private final Handler mHandler = new Handler();

    private String darkerColor = "#003A62";
    private String lighterColor = "#00ADEF";

    private final SurfaceHolder holder;

    /**
     * Reposts itself on mHandler until running is false, which surfaceDestroyed sets.
     */
    private final Runnable moveArrow = new Runnable() {
        @Override
        public void run() {
            if (running) {

                arrow_X1 = arrow_X1 + speed;
                arrow_X2 = arrow_X2 + speed;

                //Holds the arrow for a second when it reaches the middle of the canvas
                if (arrow_X2 + canvasWidth * .0192875f >= canvasWidth / 2.0f && !paused) {
                    Log.d(TAG, "first if statement in moveArrow");
                    mHandler.postDelayed(this, 1000);
                    paused = true;
                } else {
                    //Clears the pause once the arrow is back before the middle of the canvas
                    if (arrow_X2 + canvasWidth * .0192875f <= canvasWidth / 2.0f && paused) {
                        Log.d(TAG, "second if statement in moveArrow");
                        paused = false;
                    }

                    // lockCanvas returns null when the surface is unavailable. In that case the
                    // reset check is skipped but the loop keeps rescheduling.
                    Canvas canvas = getHolder().lockCanvas();
                    if (canvas != null) {

                        //Reset the arrow to the left once it has passed the right edge
                        if (arrow_X1 > canvasWidth) {
                            // The rectangle restarts a full canvas width plus the tip width to the
                            // left of the edge. Example: width 1000 gives X1 = -1019.29 and X2 =
                            // 0.
                            arrow_X1 = 0 - ((canvasWidth) + (canvasWidth * .0192875f));
                            arrow_X2 = 0;
                        }

                        draw(canvas);
                        // The arrow is drawn on the locked canvas before it is posted back.
                        getHolder().unlockCanvasAndPost(canvas);
                    }

                    mHandler.postDelayed(this, 20);
                }
            }


        }
    };

    public V3_testHeaderSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Add a callback for the surface
        holder = getHolder();
        holder.addCallback(this);
    }

    public V3_testHeaderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Add a callback for the surface
        holder = getHolder();
        holder.addCallback(this);
    }

    public V3_testHeaderSurfaceView(Context context) {
        super(context);

        // Add a callback for the surface
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Lock the canvas to read its size
        Canvas canvas = holder.lockCanvas();

        // Use metrics of the canvas to set attributes in order to scale to any size
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();

        // Start position of the rectangle, shifted left by the triangle width
        arrow_X1 = (0 - ((canvasWidth / 2.0f) + (canvasWidth * .0192875f)));
        // Position of the end of the leading rectangle
        arrow_X2 = (canvasWidth / 2.0f);

        holder.unlockCanvasAndPost(canvas);
        // Start the animation
        running = true;
        mHandler.postDelayed(moveArrow, 100);
    }

    // Receives the callback that the surface is no longer being used and can
    // therefore stop the animation
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stop the animation loop
        running = false;
    }

    void setLighterColor(String lighterColor) {
        this.lighterColor = lighterColor;
    }

    void setDarkerColor(String darkerColor) {
        this.darkerColor = darkerColor;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Fill the background with the lighter color
        canvas.drawColor(Color.parseColor(lighterColor));

        color.setColor(Color.parseColor(darkerColor));

        canvas.drawRect(arrow_X1, 0, arrow_X2, canvasHeight,
                color);

        // The dark tip points right from the rectangle's end. It spans 20.5% of the height around
        // the middle. Example: height 100 gives y = 60.25 and 39.75, with the point at y = 50.
        float verts[] = {
                // First point of triangle
                arrow_X2,
                (canvasHeight / 2.0f) + (canvasHeight * (.2050f / 2.0f)),
                // Second point of triangle
                arrow_X2,
                (canvasHeight / 2.0f) - (canvasHeight * (.2050f / 2.0f)),
                // Third point of triangle
                arrow_X2 + (canvasWidth * .0192875f),
                (canvasHeight / 2.0f)
        };

        // Sized to verts.length so it covers the vertex count passed to drawVertices.
        int[] verticiesColors = new int[verts.length];
        for (int i = 0; i < verticiesColors.length; i++) {
            verticiesColors[i] = Color.parseColor(darkerColor);
        }

        canvas.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, verts.length, verts, 0, null, 0, verticiesColors, 0, null, 0, 0, color);

        // The same shape in the lighter color, drawn over the rectangle's start so its back edge
        // gets a notch.
        float[] invertedVerts = {
                // First point of triangle
                arrow_X1,
                (canvasHeight / 2f) + (canvasHeight * (.2050f / 2)),
                // Second point of triangle
                arrow_X1,
                (canvasHeight / 2f) - (canvasHeight * (.2050f / 2)),
                // Third point of triangle
                arrow_X1 + (canvasWidth * .0192875f),
                (canvasHeight / 2f)
        };

        for (int i = 0; i < verticiesColors.length; i++) {
            verticiesColors[i] = Color.parseColor(lighterColor);
        }

        canvas.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, verts.length, invertedVerts, 0, null, 0, verticiesColors, 0, null, 0, 0, color);


        //translucent white overlay on the top half
        color.setColor(Color.parseColor("#40FFFFFF"));
        canvas.drawRect(0, 0, canvasWidth, canvasHeight / 2.0f, color);
    }
}
