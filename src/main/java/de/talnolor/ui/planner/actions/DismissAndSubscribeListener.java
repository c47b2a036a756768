package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class DismissAndSubscribeListener implements DialogInterface.OnClickListener
{
	final ConnectionOverviewScreen planner;

	DismissAndSubscribeListener(ConnectionOverviewScreen param1)
	{
		this.planner = param1;
	}

	@Override
	public void onClick(DialogInterface param1, int param2)
	{
		param1.dismiss();
		this.planner.subscribeDepartures();
	}
}
