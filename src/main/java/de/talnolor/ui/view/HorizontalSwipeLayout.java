package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose content view can be swiped sideways to reveal the view behind it: the right view
 * (swipe direction 1, content moves left) or the left view (direction 2, content moves right).
 * The last child is the content; with three children the first is the left view and the second
 * the right view, with two the first is the right view.
 */
public class HorizontalSwipeLayout extends FrameLayout {

    /**
     * 1 reveals the right view, 2 the left view, 3 either, decided by the drag.
     */
    int swipeMode = 1;
    int swipeDirection = 1;
    /**
     * A release faster than this, in dp per second, opens or closes regardless of distance.
     */
    float flingVelocityThreshold = 300;
    boolean dragging;

    View contentView;
    View leftView;
    View rightView;

    final Rect closedBounds = new Rect();
    final Rect leftOpenBounds = new Rect();
    final Rect rightOpenBounds = new Rect();

    private final ViewDragHelper dragHelper;
    private final GestureDetector gestureDetector;

    public HorizontalSwipeLayout(Context context) {
        this(context, null);
    }

    public HorizontalSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new SwipeDragCallback(this));
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        contentView = count > 0 ? getChildAt(count - 1) : null;
        if (count == 2) {
            rightView = getChildAt(0);
        } else if (count >= 3) {
            leftView = getChildAt(0);
            rightView = getChildAt(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView == null) {
            return;
        }
        int contentLeft = getPaddingLeft();
        int contentTop = getPaddingTop();
        closedBounds.set(contentLeft, contentTop, contentLeft + contentView.getWidth(), contentTop + contentView.getHeight());
        int leftWidth = leftView != null ? leftView.getWidth() : 0;
        int rightWidth = rightView != null ? rightView.getWidth() : 0;
        leftOpenBounds.set(closedBounds);
        leftOpenBounds.offset(leftWidth, 0);
        rightOpenBounds.set(closedBounds);
        rightOpenBounds.offset(-rightWidth, 0);
        if (leftView != null) {
            leftView.layout(contentLeft, contentTop, contentLeft + leftWidth, contentTop + leftView.getHeight());
        }
        if (rightView != null) {
            int end = getWidth() - getPaddingRight();
            rightView.layout(end - rightWidth, contentTop, end, contentTop + rightView.getHeight());
        }
    }

    public void openLeft() {
        slideTo(leftOpenBounds);
    }

    public void openRight() {
        slideTo(rightOpenBounds);
    }

    public void close() {
        slideTo(closedBounds);
    }

    private void slideTo(Rect bounds) {
        if (contentView != null && dragHelper.smoothSlideViewTo(contentView, bounds.left, bounds.top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        dragging = event.getAction() == MotionEvent.ACTION_MOVE;
        dragHelper.processTouchEvent(event);
        return true;
    }
}
