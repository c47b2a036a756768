package de.talnolor.ar;

import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;

import de.talnolor.android.R;

/** This class reloads the departures, and displays the result. */
class DepartureLoadTask extends AsyncTask<Void, Void, Boolean>
{
	final ARActivity activity;
	StationItem station;
    private DepartureFetcher fetcher;

    public DepartureLoadTask(ARActivity activity, StationItem station)
	{
		super();
		this.activity = activity;
		this.station = station;
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		// The list stays hidden behind the spinner until a result arrives.
		activity.departureList.setVisibility(View.GONE);
		activity.departuresProgress.setVisibility(View.VISIBLE);
	}

    protected Boolean doInBackground(Void... params)
    {
        return loadDepartures(params);
    }

    protected void onPostExecute(Boolean result)
    {
        showResult(result);
    }
	
    protected Boolean loadDepartures(Void... param)
    {
        // Kept in a field so onCancelled can stop this fetcher.
        fetcher = new DepartureFetcher(activity);
        return fetcher.fetchDepartures(station);
	}

    /** When the task is cancelled, make sure we stop updating directions. */
    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        if (fetcher != null)
        {
            // Stops direction parsing in the fetcher. Its result is then false.
            fetcher.cancel();
        }
	}
	
	/** Notifies the user about the result, and retries if necessary. */
	protected void showResult(Boolean success)
	{
		// First, only if the task wasn't cancelled, show the result, otherwise
		// just discard it.
		if (!isCancelled())
		{
			// The spinner is hidden only for runs that were not cancelled.
			activity.departuresProgress.setVisibility(View.GONE);

			// If loading failed, show an error dialog and retry.
			if (!success)
			{
				new AlertDialog.Builder(activity)
						.setTitle(activity.getString(R.string.haf_ar_error_title))
						.setMessage(activity.getString(R.string.haf_error_ar_departures))
						.setPositiveButton(activity.getString(R.string.haf_retry),
								new DepartureRetryListener(this))
						.setNegativeButton(activity.getString(R.string.haf_cancel),
								new DepartureCancelListener((this))).create()
						.show();
			}
			// Otherwise, reselect the station and show the result
			else
			{
                // Positions are refreshed only if the user still has the same station selected,
                // compared by event number. Otherwise the departures stay stored on the station
                // without a relayout.
                if(activity.selectedItem != null && activity.selectedItem.getLocation().getNumber() == station.getLocation().getNumber())
                {
                    ARActivity.access$4600(activity, station, activity.autoSelect);
                }
			}
		}
	}

}
