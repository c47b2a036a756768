/*
 * A RecyclerView that shows an optional empty view and can hide itself while the isEmpty flag is
 * set, watching each adapter through one shared observer.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewWithEmptyView extends RecyclerView {

    public RecyclerViewWithEmptyView(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private final AdapterDataObserver adapterObserver = new RecyclerViewEmptyObserver(this);

    View emptyView;
    /**
     * Never assigned in this class; updateEmptyView only reads it.
     */
    boolean isEmpty;
    private boolean hideWhenEmpty = true;
    private boolean emptyViewEnabled = true;

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, and onChanged runs at once so
        // the empty state reflects the new adapter, null included, without waiting for a data
        // event.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        adapterObserver.onChanged();
    }

    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
        adapterObserver.onChanged();
    }

    public void setEmptyViewEnabled(boolean emptyViewEnabled) {
        // Updates only on a real change; when disabled, the empty view is hidden and the list
        // shown whatever isEmpty holds.
        if (this.emptyViewEnabled != emptyViewEnabled) {
            this.emptyViewEnabled = emptyViewEnabled;
            updateEmptyView();
        }
    }

    public void setHideRecyclerViewWhenEmpty(boolean hideWhenEmpty) {
        // Takes effect at the next updateEmptyView, not immediately.
        this.hideWhenEmpty = hideWhenEmpty;
    }

    final void updateEmptyView() {
        if (emptyViewEnabled && isEmpty) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (hideWhenEmpty) {
                RecyclerViewWithEmptyView.this.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            RecyclerViewWithEmptyView.this.setVisibility(View.VISIBLE);
        }
    }
}
