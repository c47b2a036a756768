/*
 * RecyclerView holder for one ConnectionGroupToggleView. GroupToggleAdapter creates it and rebinds
 * its click listener, group and selection on each bind.
 */
package de.talnolor.ui.view;

import android.support.v7.widget.RecyclerView;

public class ConnectionGroupViewHolder extends RecyclerView.ViewHolder {
    final GroupToggleAdapter adapter;
    public ConnectionGroupToggleView toggleView;

    public ConnectionGroupViewHolder(GroupToggleAdapter adapter, ConnectionGroupToggleView toggleView) {
        super(toggleView);
        this.adapter = adapter;
        this.toggleView = toggleView;
    }
}
