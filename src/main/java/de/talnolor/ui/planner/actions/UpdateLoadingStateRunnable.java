/*
 * Applies a loading on/off change to the planner's UI for a given search mode. The adapter's
 * progress mode is switched first. If the root view does not exist yet, the flag is only stored in
 * searchOnResume. Otherwise refresh is disabled while loading, the top or bottom progress is shown
 * according to the mode, the offline-search hint is toggled, paging and interval buttons are
 * enabled only when idle, and a refresh is scheduled.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.data.request2.SearchMode;
import de.talnolor.ui.adapter.ConnectionOverviewAdapter;
import de.talnolor.utils.ViewUtils;
import de.talnolor.app.AppConfig;

class UpdateLoadingStateRunnable implements Runnable
{
	final ConnectionOverviewScreen planner;
	final SearchMode loadMode;
	final boolean visible;

	UpdateLoadingStateRunnable(ConnectionOverviewScreen planner, boolean visible, SearchMode loadMode)
	{
		this.planner = planner;
		this.visible = visible;
		this.loadMode = loadMode;
	}

	@Override
	public void run()
	{
		boolean loading = visible;

		if ((this.planner.adapter instanceof ConnectionOverviewAdapter))
		{
			((ConnectionOverviewAdapter)this.planner.adapter).setProgressMode(loading);
		}

		// With no root view, no view is touched; the loading state is kept in searchOnResume
		// instead.
		if (this.planner.rootView == null)
		{
			this.planner.searchOnResume = loading;
		}
		else
		{
			this.planner.screenListener.setRefreshEnabled(loading);

			// Top progress covers scrolling up, the first search, and refresh when swipe refresh
			// is not used; e.g. REFRESH with swipe refresh on shows neither bar.
			boolean showTopProgress = (loading) && ((this.loadMode == SearchMode.SCROLL_UP) || (this.loadMode == SearchMode.SEARCH_FIRST) || ((this.loadMode == SearchMode.REFRESH) && (!AppConfig.getInstance().usesSwipeRefresh())));
			// Bottom progress covers scrolling down and the last search only; other modes leave it
			// hidden.
			boolean showBottomProgress = (loading) && ((this.loadMode == SearchMode.SCROLL_DOWN) || (this.loadMode == SearchMode.SEARCH_LAST));
			ViewUtils.setVisible(this.planner.scrollUpProgress, showTopProgress);
			ViewUtils.setVisible(this.planner.scrollDownProgress, showBottomProgress);
			if (this.planner.searchOfflineView != null)
			{
				boolean offlineSearch;
				// The offline hint needs an async source that is offline but has a usable second
				// source, and only the plain SEARCH mode.
				if ((this.planner.getAsyncSource() != null) && (!this.planner.getAsyncSource().isOnline()) && (this.planner.getAsyncSource().isSecondUsable()) && (this.loadMode == SearchMode.SEARCH))
					offlineSearch = true;
				else
					offlineSearch = false;
				if ((loading) && (offlineSearch))
				{
					this.planner.searchOfflineView.setVisibility(View.VISIBLE);
				}
				else
				{
					this.planner.searchOfflineView.setVisibility(View.GONE);
				}
			}

			if (this.planner.earlierButton != null)
			{
				this.planner.earlierButton.setEnabled(!loading);
			}

			if (this.planner.laterButton != null)
			{
				this.planner.laterButton.setEnabled(!loading);
			}

			if ((this.planner.intervalSetupButton != null) && (this.planner.pushEnabled))
			{
				// Interval setup is enabled only when push is enabled, nothing is loading, and at
				// least one connection is listed.
				this.planner.intervalSetupButton.setEnabled(((!loading) && (this.planner.connections != null)) && (this.planner.connections.getConnectionCount() > 0));
			}

			// Scheduled only in this branch; with no root view no refresh is scheduled.
			this.planner.scheduleRefresh();
		}
	}
}
