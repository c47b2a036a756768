/*
 * RecyclerView adapter for connection group toggles. Two parallel lists hold each group's Ticket
 * and request at the same position, and both are appended together on the main looper. Binding
 * sets a view's click listener, group and selection state, and records the view under its group
 * id. Selecting a key refreshes all recorded views on the main thread while holding the adapter's
 * lock, which binding also takes.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import de.talnolor.data.Ticket;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupToggleAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Index i of connections and index i of groups describe the same group; getItemCount counts
     * connections.
     */
    List<Ticket> connections = new ArrayList<>();
    List<CancelableRequest> groups = new ArrayList<>();
    ConnectionGroupToggleLayout toggleLayout;
    String selectedKey;
    /**
     * Filled on bind, so a selection change can update the views without a rebind.
     */
    Map<String, ConnectionGroupToggleView> viewsByKey = new HashMap<>();

    public GroupToggleAdapter(final Context context) {
        this.context = context;
    }

    public ConnectionGroupViewHolder createGroupViewHolder(final ViewGroup parent, final int viewType) {
        return new ConnectionGroupViewHolder(this, new ConnectionGroupToggleView(context));
    }

    public synchronized void bindGroupViewHolder(final ConnectionGroupViewHolder holder, final int position) {
        final Ticket item = connections.get(position);
        holder.toggleView.setOnClickListener(new ConnectionGroupClickListener(this, item));
        holder.toggleView.setGroup(item, groups.get(position));
        // A null selectedKey selects nothing, because equals with null is false.
        holder.toggleView.setSelected(item.getId().equals(selectedKey));
        viewsByKey.put(item.getId(), holder.toggleView);
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    @Override
    public int getItemCount() {
        return connections.size();
    }

    public void setToggleLayout(final ConnectionGroupToggleLayout toggleLayout) {
        this.toggleLayout = toggleLayout;
    }

    /**
     * Both lists are appended together to keep them parallel. The append and the notify are posted
     * to the main looper, where the list reads them, so this may be called from another thread.
     */
    public void addConnectionGroup(final Ticket connectionGroup, final CancelableRequest info) {
        new Handler(Looper.getMainLooper()).post(new AdapterNotifier(this, connectionGroup, info));
    }

    /**
     * The key is stored at once; the view updates run later on the main thread.
     */
    public void setSelectedKey(String key) {
        selectedKey = key;
        AppUtils.runOnMainThread(new SelectionRefresher(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only ConnectionGroupViewHolder
        // instances.
        bindGroupViewHolder((ConnectionGroupViewHolder) holder, position);
    }
}
