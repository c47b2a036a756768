/*
 * Stops the swipe-refresh spinner on the planner, and does nothing when the planner has no swipe
 * refresh view.
 */
package de.talnolor.ui.planner.actions;

class SetRefreshingFalseRunnable implements Runnable
{
	final ConnectionOverviewScreen planner;

	SetRefreshingFalseRunnable(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public void run()
	{
		if (null != this.planner.swipeRefresh)
		{
			this.planner.swipeRefresh.setRefreshing(false);
		}
	}
}
