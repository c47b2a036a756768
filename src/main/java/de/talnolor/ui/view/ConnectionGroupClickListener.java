/*
 * Click handler for one group toggle. It hands the selection to the adapter's toggle layout when
 * one is set; otherwise it sets the adapter's selected key to the group's id directly.
 */
package de.talnolor.ui.view;

import android.view.View;

import de.talnolor.data.Ticket;

class ConnectionGroupClickListener implements View.OnClickListener {
    final GroupToggleAdapter adapter;
    final Ticket connectionGroup;

    ConnectionGroupClickListener(GroupToggleAdapter adapter, Ticket connectionGroup) {
        this.adapter = adapter;
        this.connectionGroup = connectionGroup;
    }

    @Override
    public void onClick(final View view) {
        if (adapter.toggleLayout != null) {
            adapter.toggleLayout.setGroupSelected(connectionGroup);
        } else {
            adapter.setSelectedKey(connectionGroup.getId());
        }
    }
}
