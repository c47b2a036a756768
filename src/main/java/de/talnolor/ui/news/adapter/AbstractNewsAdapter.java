/*
 * Shared base for the news list adapters: it holds the adapter's data and lazily builds and caches
 * one view per position. setData stores new data and calls resetViews, which sizes a fresh cache
 * to the current getCount and notifies the list, so every view is rebuilt on next request.
 */
package de.talnolor.ui.news.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.adapter.CustomListAdapter;

public abstract class AbstractNewsAdapter<T> extends CustomListAdapter {
    
    protected T data;
    /**
     * Cache indexed by position; it stays null until setData or resetViews first sizes it.
     */
    protected View[] views;
    
    @Override
    @Nullable
    public View getEmptyView(ViewGroup parent) {
        return null;
    }
    
    @Override
    public View getView(int position, ViewGroup parent) {
        // Each position is built once and then reused, e.g. after data with 3 items, getView(1)
        // creates a view on first call and returns the same object afterwards.
        if(views[position] == null) {
            views[position] = createView(position);
        }
        return views[position];
    }
    
    /*
     * creates the view shown at the given position
     */
    protected abstract @NonNull View createView(int position);
    
    public void setData(T data) {
        this.data = data;
        resetViews();
    }
    
    public T getData() {
        return data;
    }
    
    /**
     * Discards all cached views; call after the underlying data changes so the array length
     * matches getCount again.
     */
    public void resetViews() {
        views = new View[getCount()];
        notifyChanged();
    }
    
}
