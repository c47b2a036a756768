// Stand-in for swipe-to-dismiss-undo's com.hudomju.swipe.adapter.RecyclerViewAdapter
// (com.hudomju:swipe-to-dismiss-undo is not served): a RecyclerView seen as a ViewAdapter.
package com.hudomju.swipe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewAdapter implements ViewAdapter {

    private final RecyclerView recyclerView;

    public RecyclerViewAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public Context getContext() {
        return recyclerView.getContext();
    }

    @Override
    public int getWidth() {
        return recyclerView.getWidth();
    }

    @Override
    public int getChildCount() {
        return recyclerView.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return recyclerView.getChildAt(index);
    }

    @Override
    public int getChildPosition(View child) {
        return recyclerView.getChildAdapterPosition(child);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        recyclerView.requestDisallowInterceptTouchEvent(disallow);
    }

    public RecyclerView.OnScrollListener makeScrollListener(final SwipeStateListener listener) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.setEnabled(newState != RecyclerView.SCROLL_STATE_DRAGGING);
            }
        };
    }

    /** Told whether swiping may start (not while the list is being dragged). */
    public interface SwipeStateListener {
        void setEnabled(boolean enabled);
    }
}
