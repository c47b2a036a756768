/*
 * Coordinates the group planner section. It registers a ControllerListener on the cancelable
 * search request, wires the paging buttons through ScrollCallback when the ticket allows
 * scrolling, and reacts to the section being expanded or collapsed. Results flow from the listener
 * into the ConnectionOverviewAdapter, are turned into clickable row views here, and are published
 * to GroupPlannerAdapter, followed by a refresh posted to the main thread. Its fields are
 * package-visible so those helper classes can use them.
 */
package de.talnolor.ui.groupplanner;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Ticket;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.ui.adapter.ConnectionOverviewAdapter;
import de.talnolor.ui.planner.options.ExpandableConnectionAdapter;
import de.talnolor.ui.view.ExpandListener;
import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.List;

public class GroupPlannerController implements ExpandListener {

    AppContextProvider host;
    CancelableRequest searchController;
    Ticket connections;
    ConnectionOverviewAdapter listAdapter;
    ExpandView expandView;

    private final ExpandableConnectionAdapter plannerModel;
    GroupPlannerAdapter adapter;

    public GroupPlannerController(ExpandView expandView,
                                  AppContextProvider context, CancelableRequest searchController,
                                  GroupPlannerAdapter adapter, Ticket connections,
                                  ExpandableConnectionAdapter model) {

        this.connections = connections;
        this.adapter = adapter;
        this.host = context;
        this.expandView = expandView;
        this.plannerModel = model;
        this.listAdapter = new ConnectionOverviewAdapter(host.getContext(), null, false);
        this.searchController = searchController;

        searchController.addListener(new ControllerListener(this));

        // Footer buttons exist only for scrollable tickets, which is why setFooterVisible checks
        // the same condition before touching the footer.
        if (this.connections.isScrollable()) {
            adapter.setupScrollButtons(new ScrollCallback(this), this.connections.isFirstLastAllowed());
        }
    }

    @Override
    public void onExpandChanged(ExpandView expandView, boolean expanded) {

        if (expanded) {
            // Loading is set before the search starts, so the first rendering after expansion
            // shows a spinner; collapsing cancels any request still running.
            adapter.setLoading(true);
            searchController.search();
        } else {
            searchController.cancel();
        }
    }

    void setFooterVisible(boolean visible) {
        if (this.connections.isScrollable()) {
            host.getTalnolorApp().runOnUiThread(new SetFooterVisibleRunnable(this, visible));
        }
    }

    List<View> createItemViews(ConnectionOverviewAdapter adapter) {
        final List<View> result = new ArrayList<>(adapter.getCount());
        // A temporary LinearLayout is passed as the parent argument for each getView call.
        LinearLayout parent = new LinearLayout(host.getContext());

        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, parent);
            // Each listener keeps only its index and looks the connection up when the row is
            // clicked.
            item.setOnClickListener(createClickListener(i));
            result.add(item);
        }
        return result;
    }

    private View.OnClickListener createClickListener(final int position) {
        return new ItemClickListener(this, position);
    }

    void publishItems(List<View> views) {
        adapter.setViews(views);
        // The views are stored first and the refresh is then posted to the main looper, so the
        // section redraws on the UI thread with the new list.
        new Handler(Looper.getMainLooper()).post(new RefreshRunnable(this));
    }

}
