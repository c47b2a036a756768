package de.talnolor.ar;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import de.talnolor.android.R;

/**
 * This task is used to locate the stations to the camera view at the initial
 * location, and to display an progress spinner while doing so.
 */
class PositionLocateTask extends AsyncTask<Void, Void, Void>
{
	final ARActivity activity;
	private ProgressDialog loadingDialog;

	public PositionLocateTask(ARActivity activity)
	{
		this.activity = activity;
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setMessage(activity.getString(R.string.haf_ar_progress_position));
		loadingDialog.setIndeterminate(true);
		loadingDialog.setOnCancelListener(new PositionCancelListener(this));
		// Cancelling the spinner goes through PositionCancelListener.
		loadingDialog.show();
	}

	/**
	 * This method lays out the station positions for the current location in
	 * the background.
	 */
	protected Void doInBackground(Void... param)
	{
		return loadPosition(param);
	}

	protected Void loadPosition(Void... param)
	{
		// Positions are marked not ready while layout runs off the UI thread.
		activity.positionsReady = false;
		// Passes this task to layoutStations, which runs in the background.
		activity.layoutStations(activity.location, this);
		return null;
	}

	/**
	 * This method is executed on the UI thread once the task was completed.
	 * 
	 * This method closes the progress dialog.
	 */
	protected void onPostExecute(Void unused)
	{
		hideDialog(unused);
	}

	protected void hideDialog(Void param)
	{
		// Close the progress dialog when the task is finished.
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		// Cancelling the positioning ends the whole AR screen.
		activity.finish();
	}
}
