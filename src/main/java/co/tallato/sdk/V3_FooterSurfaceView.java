/*
 * Draws a static footer panel on a SurfaceView: a solid colour, switched between background and
 * tappedColor by each tap, with a translucent white band over the top half. It draws once when the
 * surface is created, recording its size, and again on each ACTION_DOWN. Nothing else redraws it.
 */
package co.tallato.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class V3_FooterSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "V3FooterSurfaceView";
    private Handler mHandler = new Handler();
    private String background = "#77777A";
    private String tappedColor = "#FF0000";
    private final Paint color = new Paint();
    private boolean tapped = false;
    private final SurfaceHolder holder;

    /**
     * Set in surfaceCreated and used by draw to size the band; zero until then.
     */
    private int canvasWidth, canvasHeight;

    public V3_FooterSurfaceView(Context context) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
    }

    public V3_FooterSurfaceView(Context context, AttributeSet set) {
        super(context, set);
        holder = getHolder();
        holder.addCallback(this);
    }

    public V3_FooterSurfaceView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Canvas c = holder.lockCanvas();
        canvasWidth = c.getWidth();
        canvasHeight = c.getHeight();
        draw(c);
        holder.unlockCanvasAndPost(c);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (tapped) {
            canvas.drawColor(Color.parseColor(tappedColor));
        } else {
            canvas.drawColor(Color.parseColor(background));
        }

        color.setColor(Color.parseColor("#40FFFFFF"));
        canvas.drawRect(0, 0, canvasWidth, canvasHeight / 2f, color);
    }

    /**
     * Neither setter redraws, so a new colour is painted only by the next surfaceCreated or tap.
     * The string is parsed with Color.parseColor at that draw.
     */
    void setOnTouchColor(String color){
        this.tappedColor = color;
    }

    void setBackgroundColor(String color){
        this.background = color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each ACTION_DOWN flips the colour and redraws at once. Returning false for it means the
        // rest of that gesture is not delivered, so one touch toggles only once.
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
