package de.talnolor.ar;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.framework.ProgressWaitDialog;
import de.talnolor.main.RequestDispatcher;
import de.talnolor.net.RequesterFactory;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.ArrayList;
import java.util.Vector;

/**
 * This class is used to request the nearby stations in the background, and
 * display its result.
 */
class StationLoadTask extends AsyncTask<android.location.Location, Integer, Boolean>
{
	/**
	 * Filled on the background thread and handed to the activity only on success.
	 */
	private ArrayList<StationItem> stations = new ArrayList<StationItem>();
	final ARActivity activity;
	private ProgressDialog loadingDialog;
	private ProgressDialog progressDialog;
    private ProgressWaitDialog stationRequest;
    private DepartureFetcher fetcher;

	/** Creates a new loading task. */
    StationLoadTask(ARActivity activity)
    {
        super();
        this.activity = activity;
    }

	/**
	 * This method loads the stations in a background thread, and returns true if
	 * it was successful.
	 */
    protected Boolean loadStations(Location... location)
    {
        Vector<Location2> events = null;
		// First, check if we have a location fix, otherwise we cannot load
		// the local stations.
		if (activity.location == null)
		{
			// With no location fix, this reports success with an empty station list.
			return true;
		}

		try
		{
            // Degrees are stored as integer micro-degrees, for example 52.52 becomes 52520000.
            int mRadarLat = (int) (activity.location.getLatitude() * 1E6);
            int mRadarLon = (int) (activity.location.getLongitude() * 1E6);
            DateTime now = new DateTime();
            // The origin's name is the locating text followed by the current date and time.
            String dateOrTime = activity.getString(R.string.haf_ar_locating) + " "
                    + TalnolorTextFormat.formatDate(activity.getContext(), now)
                    + " " + TalnolorTextFormat.formatTimeShort(activity.getContext(), now);
			Location2 radarLocation = new Location2(dateOrTime);
			// X holds the longitude and Y the latitude.
			radarLocation.setXCoord(mRadarLon);
			radarLocation.setYCoord(mRadarLat);
			radarLocation.setTypeIndex(1);

            // Build the request options
			RequestOptions radarOptions = new RequestOptions();
			radarOptions.setOrigin(radarLocation);
			radarOptions.setFlags(2);
            radarOptions.setDirectOnly(true);
            events = RequestDispatcher.query(activity, RequesterFactory.create(activity.getContext()), radarOptions);
			int size = events.size();
            StationItem currentStation;
			// Check all events, and assign these events to a station, so we
			// can display the events on the view later.
			for(int i = 0; i < size; i++)
			{
                // At most 25 stations are kept. Skipped events do not count toward this cap.
                if(stations.size() >= 25)
                {
                    break;
                }
				currentStation = new StationItem();
				currentStation.setEvent(events.get(i));

                int styleId = events.get(i).getWeight();
                // Falls back to the first style, so styles must not be empty. An empty list
                // throws, and the catch below reports failure.
                Style foundStyle = activity.styles.get(0);
                // There is no break, so the last style with a matching id wins.
                for(Style style : activity.styles)
                {
					if (style.getId() == styleId)
					{
                        foundStyle = style;
					}
				}
                currentStation.setStation(foundStyle);

				// Only keep events whose value is below 2000.
				if (currentStation.getLocation().getFlags() < 2000)
				{
					stations.add(currentStation);
				}
			}

			// If the activity is cancelled, return.
      		if (isCancelled())
	      	{
		      	return false;
	      	}

			if (isCancelled())
			{
				return false;
			}

			// If we return stations, report the progress for each of them.
			if (stations.size() > 0)
			{
				size = stations.size();
				for(int i = 0; i < size; i++)
				{
					if (isCancelled())
					{
						return false;
					}

					// Each published index points into stations, and updateProgress relies on
					// that.
					this.publishProgress(i);
				}

				if (isCancelled())
				{
					return false;
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure, including a null result from the query, ends in the retry dialog.
			Log.e("AR", "Station-Request:" + ex.toString());
			return false;
		}
		return true;
	}

	/**
	 * This function may be called in order to update the station's progress.
	 */
	protected void updateProgress(Integer... values)
	{
		super.onProgressUpdate(values);

		// First, if the loading dialog still exists, it's the first progress call.
		if (loadingDialog != null)
		{
			// Therefore, stop the old progress dialog, and display a new one.
			if (loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
			}
			loadingDialog = null;
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle(activity.getString(R.string.haf_ar_progress_statons));
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(stations.size());
			// Handle the cancellation of the progress dialog
			progressDialog.setOnCancelListener(new HistoryCallback(this));
			progressDialog.show();
		}

		// Update the dialog's progress and message
		int id = values[0];
		// values[0] is a station index published by loadStations.
		progressDialog.setMessage(stations.get(id).getLocation().getName());
		progressDialog.setProgress(id);
	}

	/** Notifies the user about the result, and retries if necessary. */
	protected void showResult(Boolean success)
	{
		super.onPostExecute(success);
		// First, if there was a loading dialog, close it.
		if(loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}

		// If this task was cancelled, and no station was loaded, finish the
		// activity.
		if (isCancelled())
		{
			// Finishes only if no stations are left from an earlier load.
			if (activity.stations.size() == 0)
			{
				activity.finish();
			}
		}
		// Otherwise, if there was a station load error, display an error
		// dialog with retry
		else if (!success)
		{
			new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.haf_ar_error_title))
					.setMessage(activity.getString(R.string.haf_error_ar_stations))
					.setPositiveButton(activity.getString(R.string.haf_retry),
							new RetryStationsListener(this))
					.setNegativeButton(activity.getString(R.string.haf_cancel),
							new StationDismissListener(this)).create().show();
		}

		// Otherwise, if there was no error, attach the stations, and start
		// loading the positions.
		else
		{
			// Stations replace the activity's list only after a successful load.
			activity.stations = stations;
			activity.startPositionTask();
		}
	}

	/** Stop the current request when the task was cancelled. */
	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		if(stationRequest != null)
		{
			stationRequest.getRequest();
		}
		if(fetcher != null)
		{
			fetcher.cancel();
		}
		// Leaves the screen only if nothing was loaded before.
		if(activity.stations.size() == 0)
		{
			activity.finish();
		}
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setMessage(activity.getText(R.string.haf_ar_progress_statons));
		loadingDialog.setIndeterminate(true);
		// Cancelling the spinner goes through StationCancelListener.
		loadingDialog.setOnCancelListener(new StationCancelListener(this));
		loadingDialog.show();
	}

	/**
	 * Runs on a background thread. The progress and result callbacks below run on the UI thread.
	 */
	protected Boolean doInBackground(Location... param)
	{
		return loadStations(param);
	}
	
	protected void onProgressUpdate(Integer... values)
	{
		updateProgress(values);
	}
	
	protected void onPostExecute(Boolean success)
	{
		showResult(success);
	}

	
}
