/*
 * Finish step of SetConnectionCallback: closes its progress dialog, refreshes the view's push
 * button, and pushes a subscription update to the planner.
 */
package de.talnolor.ui.planner.actions;

class FinishSetConnectionRunnable implements Runnable
{
	final SetConnectionCallback callback;

	FinishSetConnectionRunnable(SetConnectionCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		this.callback.dialog.dismiss();
		this.callback.view.updatePushButton();
		// A partial subscription is left as it is.
		if (!this.callback.planner.subscription.isPartial())
		{
			this.callback.planner.updateSubscription(true);
		}
	}
}
