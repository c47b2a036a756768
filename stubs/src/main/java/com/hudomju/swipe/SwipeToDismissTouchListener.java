// Stand-in for swipe-to-dismiss-undo's com.hudomju.swipe.SwipeToDismissTouchListener (not served).
// A row is a ViewGroup whose first child is its content and whose second child is the view shown
// after a swipe (e.g. "delete" / "undo"). Swiping a row more than half its width sideways keeps it
// pending: the second child shows until processPendingDismisses (the row is dismissed through the
// callbacks) or undoPendingDismiss (the row comes back).
package com.hudomju.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.hudomju.swipe.adapter.RecyclerViewAdapter;
import com.hudomju.swipe.adapter.ViewAdapter;

public class SwipeToDismissTouchListener<SomeCollectionView extends ViewAdapter> implements View.OnTouchListener {

    private final SomeCollectionView collectionView;
    private final DismissCallbacks<SomeCollectionView> callbacks;
    private final int slop;
    private boolean paused;
    private float downX;
    private boolean swiping;
    private View downRow;
    private int downPosition = -1;
    private View pendingRow;
    private int pendingPosition = -1;

    public SwipeToDismissTouchListener(SomeCollectionView collectionView, DismissCallbacks<SomeCollectionView> callbacks) {
        this.collectionView = collectionView;
        this.callbacks = callbacks;
        this.slop = ViewConfiguration.get(collectionView.getContext()).getScaledTouchSlop();
    }

    public Object makeScrollListener() {
        if (collectionView instanceof RecyclerViewAdapter) {
            return ((RecyclerViewAdapter) collectionView).makeScrollListener(new RecyclerViewAdapter.SwipeStateListener() {
                @Override
                public void setEnabled(boolean enabled) {
                    paused = !enabled;
                }
            });
        }
        return new RecyclerView.OnScrollListener() {
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (paused) {
                    return false;
                }
                downRow = rowAt(view, event.getX(), event.getY());
                downPosition = downRow == null ? -1 : collectionView.getChildPosition(downRow);
                if (downRow != null && downPosition >= 0 && callbacks.canDismiss(downPosition)) {
                    downX = event.getRawX();
                } else {
                    downRow = null;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downRow == null) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                if (!swiping && Math.abs(deltaX) > slop) {
                    swiping = true;
                    collectionView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    content(downRow).setTranslationX(deltaX);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasSwiping = swiping;
                if (downRow != null && swiping) {
                    float moved = event.getRawX() - downX;
                    // In this stub, only a drag past half the list width dismisses a row. The
                    // library also uses a VelocityTracker, so a fast fling dismisses a row even
                    // when it has moved less; this stub tracks no velocity.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(moved) > collectionView.getWidth() / 2f) {
                        processPendingDismisses();
                        pendingRow = downRow;
                        pendingPosition = downPosition;
                        // The content jumps off-screen at once, where the library animates this
                        // slide.
                        content(pendingRow).setTranslationX(moved > 0 ? collectionView.getWidth() : -collectionView.getWidth());
                        View swiped = swiped(pendingRow);
                        if (swiped != null) {
                            swiped.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The content snaps back at once, where the library animates its return to
                        // zero translation.
                        content(downRow).setTranslationX(0);
                    }
                }
                swiping = false;
                downRow = null;
                downPosition = -1;
                return wasSwiping;
            default:
                return false;
        }
    }

    /** Dismisses the row left pending by the last swipe, if any. */
    public void processPendingDismisses() {
        if (pendingRow != null) {
            View row = pendingRow;
            int position = pendingPosition;
            restore(row);
            pendingRow = null;
            pendingPosition = -1;
            callbacks.onDismiss(collectionView, position);
        }
    }

    /** Brings back the row left pending by the last swipe; returns whether there was one. */
    public boolean undoPendingDismiss() {
        if (pendingRow == null) {
            return false;
        }
        restore(pendingRow);
        pendingRow = null;
        pendingPosition = -1;
        return true;
    }

    private void restore(View row) {
        content(row).setTranslationX(0);
        View swiped = swiped(row);
        if (swiped != null) {
            swiped.setVisibility(View.GONE);
        }
    }

    private View rowAt(View list, float x, float y) {
        for (int i = 0; i < collectionView.getChildCount(); i++) {
            View child = collectionView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private static View content(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            return ((ViewGroup) row).getChildAt(0);
        }
        return row;
    }

    private static View swiped(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            return ((ViewGroup) row).getChildAt(1);
        }
        return null;
    }

    public interface DismissCallbacks<SomeCollectionView extends ViewAdapter> {
        boolean canDismiss(int position);

        void onDismiss(SomeCollectionView view, int position);
    }
}
