/*
 * Adapts a list of subscription entries to SubscriptionEntryView rows and handles selection. On
 * selection, the entry's onClick runs and the row view is asked to lay out again. A
 * ScrollToViewRunnable carrying the row's offset inside its container is then posted to the
 * main-thread handler.
 */
package de.talnolor.ui.notification.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.view.SubscriptionEntryView;
import de.talnolor.ui.notification.viewmodel.SubscriptionEntry;
import de.talnolor.ui.view.ItemSelectListener;

import java.util.List;

public class SubscriptionEntryAdapter<T extends SubscriptionEntry> extends CustomListAdapter implements ItemSelectListener {
    private final List<T> entries;
    private final Context context;

    public SubscriptionEntryAdapter(Context context, List<T> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return this.entries.size();
    }

    @Override
    public View getView(int position, ViewGroup parentView) {
        SubscriptionEntryView view = new SubscriptionEntryView(this.context);
        view.setEntry(this.entries.get(position));
        return view;
    }

    @Override
    @Nullable
    public View getEmptyView(ViewGroup parentView) {
        return null;
    }

    /**
     * The view passed here is the selected row itself, so requestLayout applies to that row after
     * its entry's onClick has run.
     */
    private void clickEntry(View parentView, int position) {
        this.entries.get(position).onClick();
        parentView.requestLayout();
    }

    private void scrollToView(ViewGroup scrollView, View view) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        int[] positionParent = new int[2];
        scrollView.getLocationOnScreen(positionParent);
        // offset of the view relative to its scroll container
        final int left = position[0] - positionParent[0];
        final int top = position[1] - positionParent[1];
        // Offsets are fixed now, while the row's height is read only when the posted task runs on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new ScrollToViewRunnable(this, left, top, view, scrollView));
    }

    @Override
    public void onItemSelected(ViewGroup parentView, View view, int position) {
        // The click runs before the scroll, so the scroll task is queued after the layout request.
        clickEntry(view, position);
        scrollToView(parentView, view);
    }
}
