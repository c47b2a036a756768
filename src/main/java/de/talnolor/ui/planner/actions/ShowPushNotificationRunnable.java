/*
 * Opens the planner as a screen, then opens a push message center tab tagged "push", created by
 * PushCenterFactory with a null second argument.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.ui.notification.push.PushCenterFactory;

class ShowPushNotificationRunnable implements Runnable
{
	final ConnectionOverviewScreen planner;

	ShowPushNotificationRunnable(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public void run()
	{
		this.planner.talnolorContext.getActivity().openScreen(this.planner, this.planner, null, 9);
		this.planner.talnolorContext.getActivity().openTabScreen(PushCenterFactory.createMessageCenter(this.planner.talnolorContext, null), null, "push", 12);
	}
}
