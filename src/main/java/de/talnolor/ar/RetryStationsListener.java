/*
 * The dialog's retry button passes the activity's current location to ARActivity.access$4400, as
 * LocationRetryListener does.
 */
package de.talnolor.ar;

/**
 * Retry the station's loading.
 */
class RetryStationsListener implements android.content.DialogInterface.OnClickListener
{
	final StationLoadTask task;

	RetryStationsListener(StationLoadTask task)
	{
		this.task = task;
	}

	public void onClick(android.content.DialogInterface dialog, int which)
	{
		ARActivity.access$4400(task.activity, task.activity.location);
	}
}
