package de.talnolor.ui.planner.actions;

class SetRefreshingFalseRunnable implements Runnable
{
	final ConnectionOverviewScreen planner;

	SetRefreshingFalseRunnable(ConnectionOverviewScreen param1)
	{
		this.planner = param1;
	}

	@Override
	public void run()
	{
		// swipeRefresh may be null; then the step is skipped.
		if (null != this.planner.swipeRefresh)
		{
			this.planner.swipeRefresh.setRefreshing(false);
		}
	}
}
