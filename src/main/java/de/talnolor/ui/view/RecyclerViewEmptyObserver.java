package de.talnolor.ui.view;

import android.support.v7.widget.RecyclerView;

// observer for adapter updates
class RecyclerViewEmptyObserver extends RecyclerView.AdapterDataObserver {
    /**
     * Keeps the empty view in step with the adapter's item count.
     */
    final RecyclerViewWithEmptyView view;

    RecyclerViewEmptyObserver(RecyclerViewWithEmptyView recyclerViewWithEmptyView) {
        this.view = recyclerViewWithEmptyView;
    }

    @Override
    public void onChanged() { // update visibility of views
        RecyclerView.Adapter<?> adapter =  view.getAdapter();
        // Nothing is updated when the adapter or the empty view is missing. Range insertions and
        // removals are handled here as well.
        if(adapter != null &&
           view.emptyView != null)
        {
            view.isEmpty = adapter.getItemCount() == 0;
            view.updateEmptyView();
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
