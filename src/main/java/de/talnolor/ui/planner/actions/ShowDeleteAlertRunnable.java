/*
 * Shows the owner's progress dialog with the delete-connection message, which is loaded from
 * resources through the owner's screen context.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;

class ShowDeleteAlertRunnable implements Runnable
{
	final ConnectionPushCallback owner;

	ShowDeleteAlertRunnable(ConnectionPushCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		this.owner.dialog.setMessage(this.owner.screen.talnolorContext.getContext().getString(R.string.haf_pushdialog_delete_connection_alert));
		this.owner.dialog.show();
	}
}
