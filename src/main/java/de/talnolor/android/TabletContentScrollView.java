/*
 * Horizontal scroll view that never intercepts touches meant for its children and ignores child
 * focus requests. A listener can be armed with a target x position and is told when the scroll
 * reaches it. With a target of -1, the listener is told when the right end is reached instead.
 */
package de.talnolor.android;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class TabletContentScrollView extends HorizontalScrollView {
    /**
     * This flag is only stored and returned here, and every constructor starts it as true.
     */
    private boolean scrollEnabled;
    private int scrollTargetPosition;
    private Handler handler;
    private ReadyListener scrollDoneListener;

    public TabletContentScrollView(Context context) {
        super(context);
        scrollEnabled = true;
        initialize();
    }

    public TabletContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollEnabled = true;
        initialize();
    }

    public TabletContentScrollView(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        scrollEnabled = true;
        initialize();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // do not let the scroller focus on children which might cause
        // auto-scroll
    }

    private void initialize() {
        handler = new Handler();
        setOnTouchListener(new ConsumeTouchListener(this));
    }

    public void setScrollDoneListener(ReadyListener listener, int
            scrollTargetPosition) {
        scrollDoneListener = listener;
        this.scrollTargetPosition = scrollTargetPosition;
    }

    public void clearScrollDoneListener() {
        scrollDoneListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires on every scroll change that lands on the target, not just once. For target -1, a
        // width of 800 and a first-child right edge of 2000 fire at scroll x 1200.
        if (scrollDoneListener != null && (l == scrollTargetPosition || (scrollTargetPosition == -1 && getWidth() + l == getChildAt(0).getRight()))) {
            scrollDoneListener.onReady();
        }
    }

    public void setScrollEnabled(boolean enable) {
        scrollEnabled = enable;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * A coordinate of -1 is kept as is, and any other negative value is clamped to 0. If the view
     * is already at that position and a listener is set, the listener is told at once. Otherwise
     * the scroll runs 100 ms later on this view's handler.
     */
    public void scrollToDelayed(int x, int y, boolean animated) {
        long delay;
        if (handler != null) {
            if (x != -1) {
                x = Math.max(0, x);
            }
            if (y != -1) {
                y = Math.max(0, y);
            }
            if (x == getScrollX() && y == getScrollY() && scrollDoneListener != null) {
                // Already at the wanted position, so report it right away.
                scrollDoneListener.onReady();
            } else {
                delay = 100;
                handler.postDelayed(new ScrollRunnable(this, x, y, animated), delay);
            }
        }
    }
}
