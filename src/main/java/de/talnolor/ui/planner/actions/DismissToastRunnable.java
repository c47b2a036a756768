package de.talnolor.ui.planner.actions;

import android.widget.Toast;

class DismissToastRunnable implements Runnable
{
	final ConnectionPushCallback owner;
	final String message;

	DismissToastRunnable(ConnectionPushCallback owner, String message)
	{
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run()
	{
		// Closes the owner's dialog first, then shows the message as a short toast.
		this.owner.dialog.dismiss();
		Toast.makeText(this.owner.screen.talnolorContext.getContext(), this.message, Toast.LENGTH_SHORT).show();
	}
}
