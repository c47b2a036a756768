/*
 * Runnable that sets the activity title to the connection overview heading string, resolved
 * through the planner's context.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;

class SetOverviewTitleRunnable implements Runnable
{
	final ConnectionOverviewScreen planner;

	SetOverviewTitleRunnable(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public void run()
	{
		this.planner.talnolorContext.getActivity().setTitle(this.planner.getContext().getString(R.string.haf_title_conn_overview));
	}
}
