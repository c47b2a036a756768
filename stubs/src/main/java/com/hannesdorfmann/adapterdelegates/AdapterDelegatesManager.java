// Stand-in for AdapterDelegates 1.x com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager
// (not served): picks, for each item, the delegate (lowest view type first) that is for it.
package com.hannesdorfmann.adapterdelegates;

import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class AdapterDelegatesManager<T> {

    private final SparseArrayCompat<AdapterDelegate<T>> delegates = new SparseArrayCompat<>();

    /**
     * Only the one-argument form is kept. The library also offers addDelegate(delegate,
     * allowReplacingDelegate), which replaces an existing delegate instead of throwing, and
     * removeDelegate.
     */
    public AdapterDelegatesManager<T> addDelegate(@NonNull AdapterDelegate<T> delegate) {
        int viewType = delegate.getItemViewType();
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An AdapterDelegate is already registered for the viewType = " + viewType);
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(@NonNull T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            AdapterDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(items, position)) {
                return delegate.getItemViewType();
            }
        }
        throw new IllegalArgumentException("No AdapterDelegate added that matches position=" + position + " in data source");
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegateFor(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        delegateFor(viewHolder.getItemViewType()).onBindViewHolder(items, position, viewHolder);
    }

    private AdapterDelegate<T> delegateFor(int viewType) {
        AdapterDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new NullPointerException("No AdapterDelegate added for ViewType " + viewType);
        }
        return delegate;
    }
}
