package de.talnolor.ar;

/**
 * This runnable is used to update the activity's view. It's used by the
 * refresh timer task.
 */
class RefreshRunnable implements java.lang.Runnable
{
	final RefreshTimerTask owner;

	RefreshRunnable(RefreshTimerTask owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		// Reaches the activity through the owning timer task and refreshes its view.
		owner.activity.refreshView();
	}
}
