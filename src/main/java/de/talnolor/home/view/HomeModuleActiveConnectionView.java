/*
 * Home module that shows the connection ActiveConnectionFinder picks. The layout starts in its
 * empty state, with the connection view hidden and the "none" text shown. setAppManager, onRefresh
 * and onUpdate all go through refreshContent. Once an app manager is set, refreshContent posts an
 * ActiveConnectionRefresher to the view's message queue. init wraps the finder lookup for
 * package-level callers.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.home.activeconnection.ActiveConnectionFinder;
import de.talnolor.home.pager.HomeModulePagerAdapter;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionView;

/**
 * Displays the active connection using a {@link ConnectionView}.
 */
public class HomeModuleActiveConnectionView extends HomeModuleView implements RefreshListener,
        UpdateListener {

    public HomeModuleActiveConnectionView(Context context) {
        super(context);
        initView(context);
    }

    public HomeModuleActiveConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeModuleActiveConnectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    ConnectionView connectionView;
    ConnectionOverviewHeaderView headerView;
    FrameLayout noContentLayout;
    private TextView errorText;
    AppContextProvider appManager;

    private void initView(Context context) {
        // Every lookup below null-checks its result, so a layout without one of these ids leaves
        // that part untouched instead of throwing.
        inflateLayout(R.layout.haf_view_home_module_active_connection);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.home_module_favorite_connections_content);
        headerView = (ConnectionOverviewHeaderView) findViewById(R.id.favorite_connection_header);
        if (headerView != null) {
            headerView.setShowStartEdit(false);
        }
        connectionView = (ConnectionView) findViewById(R.id.favorite_connection_content);
        if (connectionView != null) {
            connectionView.setVisibility(GONE);
        }
        noContentLayout = (FrameLayout) findViewById(R.id.favorite_connection_layout_no_content);
        if (noContentLayout != null) {
            noContentLayout.setVisibility(VISIBLE);
        }
        errorText = (TextView) findViewById(R.id.favorite_connection_content_text_error);
        if (errorText != null) {
            // This is the default state until content arrives: the "none" message is visible and
            // the connection view stays GONE.
            errorText.setText(R.string.haf_home_module_activeconnection_none);
            errorText.setVisibility(VISIBLE);
        }
        if (contentLayout != null) {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            // Fixes the content height to HomeModulePagerAdapter's module height, the same value
            // the favorite connections module applies to its content frame.
            layoutParams.height = HomeModulePagerAdapter.getModuleHeight(context);
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    public void setAppManager(AppContextProvider appManager) {
        this.appManager = appManager;
        // Setting the manager triggers the first refresh; before this call refreshContent does
        // nothing.
        refreshContent();
    }

    @Override
    public void onRefresh() {
        refreshContent();
    }

    protected void refreshContent() {
        if (appManager != null) {
            // post queues the refresher on the view's UI message queue instead of running it
            // inline, so the work happens after the current call has returned.
            post(new ActiveConnectionRefresher(this));
        }
    }

    final Connection init() {
        // Cache first, then current favorites; returns null when nothing qualifies.
        return ActiveConnectionFinder.find();
    }

    @Override
    public void onUpdate() {
        refreshContent();
    }
}
