/*
 * Supplies the child views that the expandable group planner section shows beneath its header. It
 * keeps the published row views, two reusable loading placeholders that frame them, an optional
 * footer with paging buttons, and a loading flag. While the flag is set, only a fresh spinner is
 * returned; otherwise the rows are returned, followed by the footer. The header is a single
 * ConnectionExpandableView, inflated on first request and then reused. Loading toggles and scroll
 * requests are handed to Runnables on the UI thread.
 */
package de.talnolor.ui.groupplanner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.ui.view.ChildViewProvider;
import de.talnolor.ui.view.ExpandableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupPlannerAdapter implements ChildViewProvider {
    private AppContextProvider host;
    /**
     * While true, getBottomViews ignores the stored rows and returns only a newly inflated loading
     * view.
     */
    private boolean loading;
    private List<View> views;
    private View footerView;
    private ConnectionExpandableView connectionView;

    /**
     * Inflated once and reused across every setViews call, so each published list holds the same
     * two placeholder instances.
     */
    View loadingTop;
    View loadingBottom;
    Button lastButton;
    Button firstButton;
    public GroupPlannerAdapter(AppContextProvider context) {
        this.host = context;

        // Inflating with a null root leaves the placeholders without a parent, so they can be
        // added to a list later.
        this.loadingTop = LayoutInflater.from(context.getContext()).inflate(R.layout.haf_view_expandable_loading_connection, null);
        this.loadingBottom = LayoutInflater.from(context.getContext()).inflate(R.layout.haf_view_expandable_loading_connection, null);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setViews(List<View> views) {
        // The caller's list is stored and changed in place: a placeholder is inserted at index 0
        // and another is appended, so three rows become five entries, and both placeholders are
        // then asked to hide.
        this.views = views;
        addLoadingPlaceholders();
    }

    private void addLoadingPlaceholders() {
        this.views.add(0, loadingTop);
        this.views.add(loadingBottom);
        showBottomLoading(false);
        showTopLoading(false);
    }

    public void showTopLoading(boolean show) {
        // This only posts the change; the placeholder's visibility is updated later on the UI
        // thread.
        host.getTalnolorApp().runOnUiThread(new ShowTopLoadingRunnable(this, show));
    }

    public void showBottomLoading(boolean show) {
        host.getTalnolorApp().runOnUiThread(new ShowBottomLoadingRunnable(this, show));
    }

    public void setupScrollButtons(ScrollListener callback, boolean showFirstLast) {
        LayoutInflater inflater = LayoutInflater.from(host.getContext());
        LinearLayout footerView = (LinearLayout) inflater.inflate(R.layout.haf_view_connection_scroll_buttons, null);

        bindEarlierButton(callback, footerView);
        bindLaterButton(callback, footerView);

        // The earlier and later buttons are always wired. The first and last buttons are bound and
        // made visible only when allowed; otherwise the layout's own visibility applies to them.
        if (showFirstLast) {
            bindFirstButton(footerView, callback);
            bindLastButton(footerView, callback);
        }

        // Stored only after binding, so readers always see a fully wired footer. Until this call
        // footerView is null, so setFooterVisible requires setupScrollButtons to have run.
        this.footerView = footerView;
    }

    private void bindLaterButton(ScrollListener callback, LinearLayout footerView) {
        Button later = (Button) footerView.findViewById(R.id.button_later);
        later.setOnClickListener(new LaterClickListener(this, callback));
    }

    private void bindEarlierButton(ScrollListener callback, LinearLayout footerView) {
        Button earlier = (Button) footerView.findViewById(R.id.button_earlier);
        earlier.setOnClickListener(new EarlierClickListener(this, callback));
    }

    private void bindFirstButton(LinearLayout footerView, ScrollListener listener) {
        this.firstButton = (Button) footerView.findViewById(R.id.button_first);
        this.firstButton.setVisibility(View.VISIBLE);
        this.firstButton.setOnClickListener(new FirstClickListener(this, listener));
    }

    public void scrollToFirst() {
        host.getTalnolorApp().runOnUiThread(new ShowFirstRunnable(this));
    }

    public void scrollToLast() {
        host.getTalnolorApp().runOnUiThread(new ShowLastRunnable(this));
    }

    private void bindLastButton(LinearLayout footerView, ScrollListener listener) {
        this.lastButton = (Button) footerView.findViewById(R.id.button_last);
        this.lastButton.setVisibility(View.VISIBLE);
        this.lastButton.setOnClickListener(new LastClickListener(this, listener));
    }

    public void setFooterVisible(boolean visible) {
        if (visible) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewGroup getContainer(ViewGroup parent) {
        return createConnectionView(parent);
    }

    public ExpandableView createConnectionView(ViewGroup parent) {
        // Inflated lazily once; later calls return the same instance whatever parent is passed,
        // and the parent only supplies the context for that first inflation.
        if (this.connectionView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            this.connectionView = (ConnectionExpandableView) inflater.inflate(R.layout.haf_view_expandable_item_connection, null);
        }
        return this.connectionView;
    }

    public final ConnectionExpandableView getConnectionView() {
        return connectionView;
    }

    @Override
    public List<View> getTopViews(ViewGroup parent) {
        return Collections.emptyList();
    }

    @Override
    public List<View> getBottomViews(ViewGroup parent) {
        List<View> items = new ArrayList<>();
        if (loading) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            items.add(inflater.inflate(R.layout.haf_view_expandable_loading_connection, null));
        } else {

            // Otherwise the list stored by setViews is returned, or a copy of it with the footer
            // appended when scroll buttons exist.
            items = this.views;
            if (footerView != null) {
                items = new ArrayList<>(items);
                items.add(footerView);
            }
        }

        return items;
    }
}
