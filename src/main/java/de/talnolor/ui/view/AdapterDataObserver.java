/*
 * Forwards list change callbacks to a CustomListView: a reset schedules a refresh, and a range
 * change calls moveItem with both bounds.
 */
package de.talnolor.ui.view;

class AdapterDataObserver implements ListChangeCallback {

    final CustomListView listView;

    AdapterDataObserver(CustomListView listView) {
        this.listView = listView;
    }

    @Override
    public void onReset() {
        listView.scheduleRefresh();
    }

    @Override
    public void onRangeChanged(int startIndex, int endIndex) {
        listView.moveItem(startIndex, endIndex);
    }
}
