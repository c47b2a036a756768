/*
 * Task that closes the owner's progress dialog and then refreshes the push button on the owner's
 * connection view.
 */
package de.talnolor.ui.planner.actions;

class DismissAndFinishRunnable implements Runnable
{
	final ConnectionPushCallback owner;

	DismissAndFinishRunnable(ConnectionPushCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		this.owner.dialog.dismiss();
		this.owner.view.updatePushButton();
	}
}
