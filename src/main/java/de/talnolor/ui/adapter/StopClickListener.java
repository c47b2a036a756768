/*
 * Forwards a click on a stop row's abo button to the item-click listener of the enclosing
 * CustomListView, passing the group, view and position captured when the listener was attached.
 * Clicks do nothing when the parent is another view group or when no listener is set.
 */
package de.talnolor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ItemSelectListener;

class StopClickListener implements View.OnClickListener {

    final StopListAdapter adapter;
    final ViewGroup group;
    final View view;
    final int position;

    StopClickListener(StopListAdapter adapter, ViewGroup group, View view, int position) {
        this.adapter = adapter;
        this.group = group;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!(group instanceof CustomListView)) {
            return;
        }
        CustomListView list = (CustomListView) group;
        ItemSelectListener itemListener = list.getOnItemClickListener();
        if (itemListener != null) {
            itemListener.onItemSelected(group, view, position);
        }
    }

}
