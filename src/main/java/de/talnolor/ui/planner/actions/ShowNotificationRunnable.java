/*
 * Opens the details fragment as a screen, then opens a push message center tab tagged "push",
 * created by PushCenterFactory with a null second argument.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.ui.notification.push.PushCenterFactory;

class ShowNotificationRunnable implements Runnable
{
	final ConnectionDetailsFragment fragment;

	ShowNotificationRunnable(ConnectionDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		this.fragment.talnolorContext.getActivity().openScreen(this.fragment, this.fragment, null, 9);
		this.fragment.talnolorContext.getActivity().openTabScreen(PushCenterFactory.createMessageCenter(this.fragment.talnolorContext, null), null, "push", 12);
	}
}
