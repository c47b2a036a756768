/*
 * Lets ViewDragHelper slide a HorizontalSwipeLayout's content view horizontally, revealing a
 * right-side view (direction 1) or a left-side view (direction 2). While dragging, it picks the
 * direction from the swipe mode, clamps the position and shows only the matching side view. On
 * release it clears the layout's dragging flag, then opens or closes the layout by fling velocity
 * or else by drag distance.
 */
package de.talnolor.ui.view;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import de.talnolor.utils.AppUtils;

class SwipeDragCallback extends ViewDragHelper.Callback {
    final HorizontalSwipeLayout layout;

    SwipeDragCallback(HorizontalSwipeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View view, int i) {
        return view == layout.contentView;
    }

    /**
     * ViewDragHelper passes top as the current top plus dy, so returning top - dy keeps the view
     * where it is vertically.
     */
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        return top - dy;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // With a single child there is no side view to reveal, so left - dx pins the view
        // horizontally.
        if (layout.getChildCount() == 1) {
            left = left - dx;
        } else {
            // mode 3 allows both directions, decided by the drag position
            if (layout.swipeMode == 3) {
                // Left of the closed position reveals the right view (1), right of it reveals the
                // left view (2), and exactly at it the sign of dx decides.
                if (left > layout.closedBounds.left) {
                    layout.swipeDirection = 2;
                } else if (left < layout.closedBounds.left) {
                    layout.swipeDirection = 1;
                } else if (dx > 0) {
                    layout.swipeDirection = 2;
                } else {
                    layout.swipeDirection = 1;
                }
            } else {
                layout.swipeDirection = layout.swipeMode;
            }

            int minLeft;
            int maxLeft;

            switch (layout.swipeDirection) {
                case 1:
                    // The content can move left by at most the right view's width. With a 400 px
                    // layout, 400 px content, no padding and a 120 px right view, left is clamped
                    // to between -120 and 0.
                    maxLeft = layout.getWidth() - layout.contentView.getWidth() - layout.getPaddingRight();
                    minLeft = layout.getWidth() - layout.rightView.getWidth() - layout.contentView.getWidth() -
                            layout.getPaddingRight();
                    left = Math.max(left, minLeft);
                    left = Math.min(left, maxLeft);

                    if (layout.leftView != null) {
                        layout.leftView.setVisibility(View.GONE);
                    }
                    if (layout.rightView != null) {
                        layout.rightView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // The content can move right from the left padding by at most the left view's
                    // width.
                    minLeft = layout.getPaddingLeft();
                    maxLeft = minLeft + layout.leftView.getWidth();
                    left = Math.max(left, minLeft);
                    left = Math.min(left, maxLeft);

                    if (layout.leftView != null) {
                        layout.leftView.setVisibility(View.VISIBLE);
                    }
                    if (layout.rightView != null) {
                        layout.rightView.setVisibility(View.GONE);
                    }
                    break;
                default:
            }
        }
        return left;
    }

    @Override
    public void onViewReleased(View releasedView, float xvel, float yvel) {
        // The velocity is converted to dp before it is compared with flingVelocityThreshold.
        xvel = AppUtils.pxToDp(layout.getContext(), xvel);
        final int threshHold;
        // The snap threshold is the distance between the closed position and the open position for
        // the current direction.
        if (layout.swipeDirection == 1) {
            threshHold = Math.abs(layout.closedBounds.left - layout.rightOpenBounds.left);
        } else {
            threshHold = Math.abs(layout.closedBounds.left - layout.leftOpenBounds.left);
        }
        layout.dragging = false;

        switch (layout.swipeDirection) {
            case 2:
                if (xvel > layout.flingVelocityThreshold) {
                    layout.openLeft();
                    return;
                }
                if (xvel < -layout.flingVelocityThreshold) {
                    layout.close();
                    return;
                }
                break;
            // Any direction other than 2 is handled as the right side: a fast leftward fling opens
            // it, and a fast rightward fling closes it.
            default:
                if (xvel < -layout.flingVelocityThreshold) {
                    layout.openRight();
                    return;
                }
                if (xvel > layout.flingVelocityThreshold) {
                    layout.close();
                    return;
                }
                break;
        }

        // no fling: snap depending on how far the view was dragged
        final int distance = Math.abs(releasedView.getLeft());
        // With closed left 0 and right-open left -120, the threshold is 120. Releasing at -50
        // (distance 50 < 60) closes the layout, while releasing at -90 (90 ≥ 60) opens it.
        if (distance < layout.closedBounds.left + threshHold / 2) {
            layout.close();
        } else if (layout.swipeDirection == 2) {
            layout.openLeft();
        } else {
            layout.openRight();
        }
    }
}
