/*
 * Forwards a click on one list row to the CustomListView's item-select listener, together with the
 * row index given when the forwarder was made. Nothing happens while no listener is set.
 */
package de.talnolor.ui.view;

import android.view.View;

final class ItemClickForwarder implements View.OnClickListener {
    final CustomListView listView;
    int index;

    public ItemClickForwarder(CustomListView listView, int index) {
        this.listView = listView;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (listView.onItemClickListener != null) {
            listView.onItemClickListener.onItemSelected(listView, view,
                                                        index);
        }
    }
}
