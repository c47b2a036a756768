/*
 * Puts the planner's UI into its error state. The message replaces the adapter's content, the
 * matrix view stops loading and shows the error, and both progress bars and the earlier, now and
 * later buttons are hidden. Each optional view is null-checked, so a screen without some of them
 * still works.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class ShowErrorRunnable implements Runnable
{
	final ConnectionOverviewScreen planner;
	final String message;

	ShowErrorRunnable(ConnectionOverviewScreen planner, String message)
	{
		this.planner = planner;
		this.message = message;
	}

	@Override
	public void run()
	{
		this.planner.adapter.setText(this.message);
		if (null != this.planner.matrixView)
		{
			this.planner.matrixView.setLoading(false);
			this.planner.matrixView.setError(true);
			this.planner.matrixView.setErrorText(this.message);
		}

		if (null != this.planner.scrollUpProgress)
		{
			this.planner.scrollUpProgress.setVisibility(View.GONE);
		}

		if (null != this.planner.scrollDownProgress)
		{
			this.planner.scrollDownProgress.setVisibility(View.GONE);
		}

		if (null != this.planner.earlierButton)
		{
			this.planner.earlierButton.setVisibility(View.GONE);
		}

		if (null != this.planner.nowButton)
		{
			this.planner.nowButton.setVisibility(View.GONE);
		}

		if (null != this.planner.laterButton)
		{
			this.planner.laterButton.setVisibility(View.GONE);
		}

		// Runs last, so a refresh is scheduled even after a failed load.
		this.planner.scheduleRefresh();
	}
}
