package de.talnolor.ui.view;

import de.talnolor.data.Ticket;
import de.talnolor.data.request2.CancelableRequest;

/**
 * Posted to the main looper so the group is appended and notifyDataSetChanged runs on the UI
 * thread.
 */
class AdapterNotifier implements Runnable {
    final GroupToggleAdapter adapter;
    final Ticket connectionGroup;
    final CancelableRequest info;

    AdapterNotifier(GroupToggleAdapter adapter, Ticket connectionGroup, CancelableRequest info) {
        this.adapter = adapter;
        this.connectionGroup = connectionGroup;
        this.info = info;
    }

    @Override
    public void run() {
        adapter.connections.add(connectionGroup);
        adapter.groups.add(info);
        adapter.notifyDataSetChanged();
    }
}
