/*
 * Minimal list adapter contract: subclasses supply the views and the count, and changes are
 * reported to a single ListChangeCallback observer.
 */
package de.talnolor.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.proguard.Keep;
import de.talnolor.ui.view.ListChangeCallback;

/**
 * Ein simplerer Ersatz für BaseAdapter
 */
@Keep
public abstract class CustomListAdapter {

	/**
	 * Only one observer is held. setObserver replaces it, and both notify methods do nothing while
	 * it is null.
	 */
	private ListChangeCallback observer; 
	@Nullable
	public abstract View getEmptyView(ViewGroup parent);
	public abstract View getView(int position, ViewGroup parent);
	public abstract int getCount();
	
	public final void notifyChanged() {
		if (observer != null) {
			observer.onReset();
		}
	}

	public final void notifyItemRangeChanged(int start, int length) {
		if (observer != null) {
			observer.onRangeChanged(start, length);
		}
	}

	public final void setObserver(ListChangeCallback observer) {
		this.observer = observer;
	}
}
