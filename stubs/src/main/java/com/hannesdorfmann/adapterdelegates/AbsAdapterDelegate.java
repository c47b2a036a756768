// Stand-in for AdapterDelegates 1.x com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate
// (not served): an AdapterDelegate with a fixed view type.
package com.hannesdorfmann.adapterdelegates;

public abstract class AbsAdapterDelegate<T> implements AdapterDelegate<T> {

    protected int viewType;

    public AbsAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
