package co.tallato.testsupport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * A SurfaceView as a device shows it: once attached and laid out its surface is created (the
 * holder's callbacks hear surfaceCreated), it can be drawn on and keeps what was last posted, and
 * the view punches its hole in the window over it. Robolectric's own holder never creates the
 * surface and locks no canvas.
 */
@Implements(SurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    private final Holder holder = new Holder();

    private Bitmap locked;

    private Bitmap posted;

    /** What was last posted to the surface, or null. */
    public Bitmap posted() {
        return posted;
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SurfaceHolder.Callback callback : new LinkedHashSet<>(holder.callbacks)) {
                callback.surfaceCreated(holder);
            }
            ReflectionHelpers.setField(SurfaceView.class, view, "mDrawFinished", true);
        });
    }

    private class Holder implements SurfaceHolder {
        final Set<Callback> callbacks = new LinkedHashSet<>();

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }

        @Override
        public Canvas lockCanvas() {
            Rect frame = getSurfaceFrame();
            locked = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
            return new Canvas(locked);
        }

        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted = locked; }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
        }

        @Override public Surface getSurface() { return null; }
    }
}
