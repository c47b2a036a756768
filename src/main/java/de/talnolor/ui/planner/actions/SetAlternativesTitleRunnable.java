/*
 * Runnable that sets the activity title to the alternatives heading resource string, read through
 * the planner's context.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;

class SetAlternativesTitleRunnable implements Runnable
{
	final ConnectionOverviewScreen planner;

	SetAlternativesTitleRunnable(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public void run()
	{
		this.planner.talnolorContext.getActivity().setTitle(this.planner.getContext().getString(R.string.haf_sot_alternatives_head));
	}
}
