package de.talnolor.ui.view;

/**
 * Posted to the main looper so notifyDataSetChanged runs on the UI thread.
 */
class AdapterNotifier implements Runnable {
    final GroupToggleAdapter adapter;

    AdapterNotifier(GroupToggleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
