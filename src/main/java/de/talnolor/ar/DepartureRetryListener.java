/*
 * Retry button that hands the failed task's activity and station to ARActivity.access$4500, as the
 * menu's refresh does.
 */
package de.talnolor.ar;

/**
 * Reloads the departures.
 */
class DepartureRetryListener implements
		android.content.DialogInterface.OnClickListener
{
	DepartureLoadTask task;

	DepartureRetryListener(DepartureLoadTask task)
	{
		this.task = task;
	}

	public void onClick(android.content.DialogInterface dialog, int which)
	{
		ARActivity.access$4500(task.activity, task.station);
	}
}
