/*
 * Shows connection-group toggles in a grid RecyclerView and keeps track of one selected group. The
 * column count comes from an integer resource. The adapter must be a GroupToggleAdapter, which is
 * linked back to this layout. Selecting a new group pushes its id to the adapter and notifies
 * every registered toggle item.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.data.Ticket;

import java.util.ArrayList;
import java.util.List;

public class ConnectionGroupToggleLayout extends RecyclerView {

    private List<GroupToggleItem> toggleViews;
    private GroupToggleAdapter adapter;

    private Ticket selectedGroup;

    public ConnectionGroupToggleLayout(Context context) {
        super(context);
        initLayout();
    }

    public ConnectionGroupToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ConnectionGroupToggleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter fails this check too, so it also throws.
        if (!(adapter instanceof GroupToggleAdapter)) {
            throw new IllegalArgumentException("adapter must be ConnectionGroupToggleLayout.Adapter");
        }
        super.setAdapter(adapter);
        this.adapter = (GroupToggleAdapter) adapter;
        this.adapter.setToggleLayout(this);
    }

    private void initLayout() {
        toggleViews = new ArrayList<>();
        setLayoutManager(new GridLayoutManager(getContext(), getContext().getResources().getInteger(R.integer.haf_connection_toggle_column_count)));
    }

    public void setGroupSelected(@NonNull Ticket group) {
        // Groups are compared by id, so reselecting the current id does nothing; the new group's
        // id must not be null.
        if (selectedGroup == null || !group.getId().equals(selectedGroup.getId())) {
            selectedGroup = group;
            if (adapter != null) {
                adapter.setSelectedKey(group.getId());
            }
            for (GroupToggleItem item : toggleViews) {
                item.onToggle(group);
            }
        }
    }

    /**
     * Duplicates are skipped by equals; an item added later is not told of a selection made before
     * it.
     */
    public void addToggleView(GroupToggleItem view) {
        if (!toggleViews.contains(view)) {
            toggleViews.add(view);
        }
    }
}
