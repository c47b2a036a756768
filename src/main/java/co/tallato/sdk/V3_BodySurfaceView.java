/*
 * Draws an animated panel on a SurfaceView: a solid background that each tap switches between two
 * colours, a translucent white band over the top half, and three copies of one scaled bitmap
 * sliding across in one of eight directions. surfaceCreated measures the surface, scales the
 * bitmap and places the copies. Once startAnimation has posted the animateImages runnable, it
 * moves each copy, redraws and reposts itself every 40 ms. Moving, drawing and touch handling
 * share the canvas size, direction, tapped flag and colour strings held in fields.
 * surfaceDestroyed stops the loop by clearing running and removing the pending post.
 */
package co.tallato.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class V3_BodySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Direction codes read by surfaceCreated and Image.move; a value outside 1 to 8 matches no
     * case, so the copies keep their default positions and never move.
     */
    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_UP_RIGHT = 2;
    private static final int DIRECTION_RIGHT = 3;
    private static final int DIRECTION_DOWN_RIGHT = 4;
    private static final int DIRECTION_DOWN = 5;
    private static final int DIRECTION_DOWN_LEFT = 6;
    private static final int DIRECTION_LEFT = 7;
    private static final int DIRECTION_UP_LEFT = 8;
    private static final String TAG = "V3BodySurfaceView";


    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view, and every animation tick runs on that thread.
     */
    private final Handler mHandler = new Handler();

    private final SurfaceHolder holder;
    /**
     * Cleared by surfaceDestroyed so that a tick already running does not repost; set again only
     * when surfaceCreated has a bitmap.
     */
    private boolean running = true;
    private boolean firstRun = true;
    /**
     * Flipped by each ACTION_DOWN; draw paints tappedColor while it is true and background
     * otherwise.
     */
    private boolean tapped = false;
    private final Paint color = new Paint();
    /**
     * Both colour strings are parsed by Color.parseColor on every draw, so they must be in a form
     * it accepts, such as #RRGGBB or #AARRGGBB.
     */
    private String background = "#404040";
    private String tappedColor = "#FF0000";
    /**
     * Three moving copies that share one scaled bitmap; they are filled only by surfaceCreated,
     * and only when bm is non-null.
     */
    private final Image[] images = new Image[3];
    /**
     * Surface size recorded in surfaceCreated; move and draw both read it, so it is zero until the
     * surface exists.
     */
    private int canvasWidth;
    private int canvasHeight;

    private int direction = DIRECTION_UP;

    private Bitmap bm;

    /**
     * Animation tick. It moves every image, then reposts itself while running is true. Image slots
     * stay empty until surfaceCreated runs with a non-null bitmap, and empty slots are skipped. A
     * null canvas skips the redraw but the tick is still reposted.
     */
    private final Runnable animateImages = new Runnable() {
        @Override
        public void run() {
            if (running) {
                for (Image image : images) {
                    if (image != null) {
                        image.move();
                    }
                }
                Canvas c = getHolder().lockCanvas();

                if (c != null) {
                    draw(c);
                    getHolder().unlockCanvasAndPost(c);
                }
                // A 40 ms delay gives about 25 ticks per second.
                mHandler.postDelayed(this, 40);
            }
        }
    };

    /**
     * Constructor for use from code. The two AttributeSet constructors, used for layout inflation,
     * leave direction at DIRECTION_UP and bm null until setDirection and setBitmap are called.
     */
    public V3_BodySurfaceView(Context context, int direction, Bitmap bm) {
        super(context);
        this.direction = direction;
        this.bm = bm;

        // set up a new surface to draw our individual bubbles to
        holder = getHolder();
        holder.addCallback(this);
    }

    public V3_BodySurfaceView(Context context, AttributeSet set) {
        super(context, set);
        // set up a new surface to draw our individual bubbles to
        holder = getHolder();
        holder.addCallback(this);
    }

    public V3_BodySurfaceView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        // set up a new surface to draw our individual bubbles to
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated()");
        // The size is read from the locked canvas rather than from the view, and the first frame
        // is then drawn onto this same canvas.
        Canvas c = holder.lockCanvas();
        canvasWidth = c.getWidth();
        canvasHeight = c.getHeight();

        if (bm != null) {
            Log.d(TAG, "bm != null");
            float width = bm.getWidth();
            float height = bm.getHeight();
            // Fits one copy within a third of the height and a third of the width while keeping
            // the bitmap's aspect ratio. For a 1080x1920 surface and a 200x100 bitmap (ratio 2):
            // finalWidth = 640 and finalHeight = 1280. That exceeds 360, so finalHeight becomes
            // 360 and finalWidth becomes 180. Both divisions by 3 are integer divisions.
            float finalWidth = canvasHeight / 3;
            float finalHeight = (finalWidth * (width/height));
            if (finalHeight > canvasWidth / 3) {
                finalHeight = canvasWidth / 3;
                finalWidth = (finalHeight / (width/height));
            }

            // finalHeight is passed as the new width and finalWidth as the new height, so the
            // example above gives a bitmap 360 wide and 180 high. The other two copies reuse this
            // same bitmap object.
            images[0] = new Image(Bitmap.createScaledBitmap(bm, (int)finalHeight, (int)finalWidth, false), canvasWidth / 2,
                    canvasHeight / 2);
            // These starting positions survive only when direction matches no case of the switch
            // below.
            images[1] = new Image(images[0].bm, canvasWidth / 6f, canvasHeight * (5f / 6f));
            images[2] = new Image(images[0].bm, canvasWidth * (5f / 6f), canvasHeight / 6f);


            // Places the three copies half a canvas width apart along the line of travel, with the
            // first starting partly off-screen so they enter one after another. UP and DOWN share
            // one layout, RIGHT and LEFT share another, and all four diagonals share a third;
            // several cases take y from canvasWidth.
            switch (direction) {
                case DIRECTION_UP:
                    images[0].x = canvasWidth / 3f;
                    images[0].y = 0 - 1f / 6f * canvasWidth;

                    images[1].x = canvasWidth / 3f;
                    images[1].y = canvasWidth / 3f;

                    images[2].x = canvasWidth / 3f;
                    images[2].y = canvasWidth * (5f / 6f);
                    break;
                case DIRECTION_UP_RIGHT:
                    images[0].x = canvasWidth / 3f;
                    images[0].y = canvasWidth / 3f;

                    images[1].x = 0 - 1f / 6f * canvasWidth;
                    images[1].y = 0 - 1f / 6f * canvasWidth;

                    images[2].x = canvasWidth * (5f / 6f);
                    images[2].y = canvasWidth * (5f / 6f);

                    break;
                case DIRECTION_RIGHT:
                    images[0].x = 0 - 1f / 6f * canvasWidth;
                    images[0].y = canvasHeight / 3f;

                    images[1].x = canvasWidth / 3f;
                    images[1].y = canvasHeight / 3f;

                    images[2].x = canvasWidth * (5f / 6f);
                    images[2].y = canvasHeight / 3f;
                    break;
                case DIRECTION_DOWN_RIGHT:
                    images[0].x = canvasWidth / 3f;
                    images[0].y = canvasWidth / 3f;

                    images[1].x = 0 - 1f / 6f * canvasWidth;
                    images[1].y = 0 - 1f / 6f * canvasWidth;

                    images[2].x = canvasWidth * (5f / 6f);
                    images[2].y = canvasWidth * (5f / 6f);
                    break;
                case DIRECTION_DOWN:
                    images[0].x = canvasWidth / 3f;
                    images[0].y = 0 - 1f / 6f * canvasWidth;

                    images[1].x = canvasWidth / 3f;
                    images[1].y = canvasWidth / 3f;

                    images[2].x = canvasWidth / 3f;
                    images[2].y = canvasWidth * (5f / 6f);
                    break;
                case DIRECTION_DOWN_LEFT:
                    images[0].x = canvasWidth / 3f;
                    images[0].y = canvasWidth / 3f;

                    images[1].x = 0 - 1f / 6f * canvasWidth;
                    images[1].y = 0 - 1f / 6f * canvasWidth;

                    images[2].x = canvasWidth * (5f / 6f);
                    images[2].y = canvasWidth * (5f / 6f);
                    break;
                case DIRECTION_LEFT:
                    images[0].x = 0 - 1f / 6f * canvasWidth;
                    images[0].y = canvasHeight / 3f;

                    images[1].x = canvasWidth / 3f;
                    images[1].y = canvasHeight / 3f;

                    images[2].x = canvasWidth * (5f / 6f);
                    images[2].y = canvasHeight / 3f;
                    break;
                case DIRECTION_UP_LEFT:
                    images[0].x = canvasWidth / 3f;
                    images[0].y = canvasWidth / 3f;

                    images[1].x = 0 - 1f / 6f * canvasWidth;
                    images[1].y = 0 - 1f / 6f * canvasWidth;

                    images[2].x = canvasWidth * (5f / 6f);
                    images[2].y = canvasWidth * (5f / 6f);
                    break;
            }

            // Draws the first frame before any tick. Setting running here lets a tick posted later
            // by startAnimation keep reposting after the surface is created again.
            draw(c);
            running = true;

            // release the canvas after we set our bubbles to it
            holder.unlockCanvasAndPost(c);
        } else {
            // Without a bitmap only the background and the band are drawn, and running is left as
            // it was.
            Log.d(TAG, "bm == null");
            draw(c);
            // release the canvas after we set our bubbles to it
            holder.unlockCanvasAndPost(c);
        }
    }


    /**
     * Only posts the first tick and does not check running; a tick posted while running is false
     * runs once and stops. Each call queues another self-reposting loop.
     */
    public void startAnimation() {
        mHandler.postDelayed(animateImages, 40);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Removing the callbacks drops ticks still queued on the handler, and clearing running
        // stops a tick that is already executing from reposting.
        running = false;
        mHandler.removeCallbacks(animateImages);
    }

    @Override
    public void draw(Canvas canvas) {
        // Repaints the whole frame on every call in layer order: background, then band, then
        // copies, so later layers cover earlier ones.
        super.draw(canvas);
        if (tapped) {
            canvas.drawColor(Color.parseColor(tappedColor));
        } else {
            canvas.drawColor(Color.parseColor(background));
        }

        color.setColor(Color.parseColor("#40FFFFFF"));
        canvas.drawRect(0, 0, canvasWidth, canvasHeight / 2f, color);

        // Resets the shared Paint to opaque white so the bitmaps are drawn at full opacity rather
        // than with the band's translucency.
        color.setColor(Color.WHITE);

        for (Image i : images) {
            // The check tests the field bm, not the slot. An exception while drawing one copy is
            // printed and the loop goes on to the next copy.
            if (bm != null) {
                try {
                    canvas.drawBitmap(i.bm, i.x, i.y, color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One moving copy. Its bitmap is fixed, and move() changes its position using the outer view's
     * direction and canvas size.
     */
    class Image {
        final Bitmap bm;
        float x;
        float y;

        public Image(Bitmap bm, float x, float y) {
            this.bm = bm;
            this.x = x;
            this.y = y;
        }

        public void move() {
            float delta;
            switch (direction) {
                case DIRECTION_UP:
                    // The step per tick is canvasWidth / 75, truncated after adding 0.5, and is
                    // the same in every case. For a width of 1080: 360 / 25 = 14.4, plus 0.5 gives
                    // 14.9, cast to 14. Diagonal cases apply the step on both axes.
                    delta = (int)(((canvasWidth / 3f) / 25) + 0.5f);
                    y -= delta;
                    // Once the copy is more than a third of the height above the top, it reappears
                    // below the bottom. For a height of 1920 it wraps below -640 to 2240.
                    if (y < 0 - canvasHeight / 3f) {
                        y = canvasHeight + 1f / 6f * canvasHeight;
                    }
                    break;
                case DIRECTION_UP_RIGHT:
                    delta = (int)(((canvasWidth / 3f) / 25) + 0.5f);
                    x += delta;
                    y -= delta;
                    // The wrap is decided by x alone, and y is reset together with x; for a width
                    // of 1080 the copy restarts at x = -540, y = 1260.
                    if (x > canvasWidth) {
                        x = 0 - canvasWidth / 2f;
                        y = canvasWidth * (7f / 6f);
                    }
                    break;
                case DIRECTION_RIGHT:
                    delta = (int)(((canvasWidth / 3f) / 25) + 0.5f);
                    x += delta;
                    if (x > canvasWidth) {
                        x = 0 - canvasWidth / 2f;
                    }
                    break;
                case DIRECTION_DOWN_RIGHT:
                    delta = (int)(((canvasWidth / 3f) / 25) + 0.5f);
                    x += delta;
                    y += delta;
                    if (x > canvasWidth) {
                        x = 0 - canvasWidth / 2f;
                        y = 0 - canvasWidth / 2f;
                    }
                    break;
                case DIRECTION_DOWN:
                    delta = (int)(((canvasWidth / 3f) / 25) + 0.5f);
                    y += delta;
                    // Wraps once the copy's top edge passes the bottom, restarting half a height
                    // above the surface.
                    if (y > canvasHeight) {
                        y = 0 - canvasHeight / 2f;
                    }
                    break;
                case DIRECTION_DOWN_LEFT:
                    delta = (int)(((canvasWidth / 3f) / 25) + 0.5f);
                    x -= delta;
                    y += delta;
                    // Leftward wraps trigger below minus a third of the width and restart at 7/6
                    // of the width, past the right edge.
                    if (x < 0 - canvasWidth / 3f) {
                        x = canvasWidth * (7f / 6f);
                        y = 0 - canvasWidth / 2f;
                    }
                    break;
                case DIRECTION_LEFT:
                    delta = (int)(((canvasWidth / 3f) / 25) + 0.5f);
                    x -= delta;
                    if (x < 0 - canvasWidth / 3f) {
                        x = canvasWidth + 1f / 6f * canvasWidth;
                    }
                    break;
                case DIRECTION_UP_LEFT:
                    delta = (int)(((canvasWidth / 3f) / 25) + 0.5f);
                    x -= delta;
                    y -= delta;
                    if (x < 0 - canvasWidth / 3f) {
                        x = canvasWidth * (7f / 6f);
                        y = canvasWidth * (7f / 6f);
                    }
                    break;
            }
        }
    }

    /**
     * The copies are built only in surfaceCreated, so a new bitmap does not replace the copies of
     * a surface that already exists.
     */
    protected void setBitmap(Bitmap bm) {
        this.bm = bm;
        invalidate();
    }

    /**
     * Both colour strings are read by the next draw, so an unparseable value fails there in
     * Color.parseColor, not in these setters.
     */
    void setOnTouchColor(String color){
        this.tappedColor = color;
        invalidate();
    }

    void setBackgroundColor(String color){
        this.background = color;
        invalidate();
    }

    /**
     * The new direction applies from the next move; positions placed by surfaceCreated for the old
     * direction are kept.
     */
    protected void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent() called with: event = [" + event + "]");
        // Only ACTION_DOWN flips the colour, and the view redraws at once. Returning false for it
        // means the view did not take the gesture, so the later events of that gesture are not
        // delivered here, and one touch toggles only once. Other actions return true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tapped = !tapped;
            Canvas c = getHolder().lockCanvas();
            if (c != null) {
                draw(c);
                getHolder().unlockCanvasAndPost(c);
            }
            return false;
        } else {
            return true;
        }
    }
}
