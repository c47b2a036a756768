/*
 * Backs a list with one expandable view per added connection rather than rendering the connection
 * list handed to the superclass. Each call to addConnection inflates an ExpandView and wires a
 * GroupPlannerAdapter into it as its content. It gives the view a right-hand stops button that
 * toggles expansion and a GroupPlannerController that reacts to expansion. The views are kept in
 * insertion order and served directly by position, so the adapter owns them and never recycles
 * them.
 */
package de.talnolor.ui.planner.options;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.Ticket;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.ui.adapter.BaseDataAdapter;
import de.talnolor.ui.groupplanner.GroupPlannerAdapter;
import de.talnolor.ui.groupplanner.GroupPlannerController;
import de.talnolor.ui.listener.ExpandClickListener;
import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link de.talnolor.ui.adapter.BaseDataAdapter} that provides a list of {@link de.talnolor.ui.view.ExpandView}
 */
public class ExpandableConnectionAdapter extends BaseDataAdapter {

    /**
     * Kept for inflating views and for passing to the planner adapter, click listener and
     * controller created per connection.
     */
    private AppContextProvider app;
    /**
     * Holds the inflated rows in display order; getCount and getView read it directly.
     */
    private List<ExpandView> expandViews;

    public ExpandableConnectionAdapter(AppContextProvider app, ConnectionList connectionList) {
        super(app.getContext(), connectionList);
        this.app = app;
        // Starts with an empty list so getCount is zero until the first addConnection.
        reset();
    }

    /**
     * resets the list of expand views to an empty list.
     * Note the {@link #notifyChanged()} must be called to
     * apply the changes.
     */
    public void reset() {
        expandViews = new ArrayList<>();
    }

    /**
     * Adds the connection to the list of elements which should be shown in the list
     */
    public void addConnection(Ticket connection, CancelableRequest request) {
        // Inflated without a parent, so the list places it later when getView returns it.
        ExpandView expandView = (ExpandView) LayoutInflater.from(app.getContext()).inflate(R.layout.haf_view_expandable_grouped_connection, null);
        // Each connection gets its own content provider; its connection view carries the title and
        // the stops button.
        GroupPlannerAdapter contentProvider = new GroupPlannerAdapter((app));
        expandView.setContentProvider(contentProvider);
        contentProvider.getConnectionView().setRightCommandButtonDescription(context.getString(R.string.haf_descr_stops_show));
        // Passing the expand view lets this button toggle the same view it sits in.
        contentProvider.getConnectionView().setRightCommandButtonListener(new ExpandClickListener(expandView, null, app));
        contentProvider.getConnectionView().setTitleText(connection.getTitle());
        // The controller receives the request, connection and this adapter, so it can load content
        // when the view expands.
        expandView.addExpandListener(new GroupPlannerController(expandView, app, request, contentProvider, connection, this));
        expandViews.add(expandView);
        // Notifies right away, so the new row shows even before any expansion.
        notifyChanged();
        // Expansion happens only after the view is in the list and the adapter has been notified.
        if (connection.isReloadRequired()) {
            expandView.setExpanded(true);
        }
    }

    @Override
    public int getCount() {
        return expandViews.size();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        // Returns no placeholder, so an empty list shows nothing extra.
        return null;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        // Returns the stored view itself; the position must be below getCount or the list throws.
        return expandViews.get(position);
    }

    @Override
    public void setText(CharSequence text) {
        // kann ignoriert werden
    }
}
