package de.talnolor.ar;

import de.talnolor.data.DateTime;
import de.talnolor.data.FareItem;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.data.request.search.SearchService;
import de.talnolor.data.request.search.SearchServiceFactory;

import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

/** This class loads departures for a given station. */
class DepartureFetcher
{
	final ARActivity activity;
    private boolean cancelled;
    
	DepartureFetcher(ARActivity activity)
	{
		this.activity = activity;
        cancelled = false;
	}
	
	private DestinationSearchParams buildRequest(StationItem station)
	{
        // Create the departure request
		return new DestinationSearchParams(station.getLocation(), new DateTime(), true);
	}
	
	protected boolean fetchDepartures(StationItem station)
	{
		// Calculate the time after the walk to the station.
        int walkMinutes = ARActivity.walkMinutes(station.getLocation().getFlags());
		Calendar currentTime = Calendar.getInstance();
		// For example, 5 walking minutes add 300000 ms.
		currentTime.setTimeInMillis(currentTime.getTimeInMillis()
				+ walkMinutes * 60 * 1000);

        // Create the request
        DestinationSearchParams request = buildRequest(station);
        request.setFilterEnabled(true);

        // Build the request with the required options and execute it
        SearchService requester = SearchServiceFactory.createService(activity, request);
        // Count 1: the first listener callback releases the wait. Later countDown calls do
        // nothing.
        CountDownLatch latch = new CountDownLatch(1);
        requester.addListener(new FetchLatchCallback(this, latch));
        requester.load();

        // Wait for the request to finish
        try
        {
            // Blocks the calling background thread. An interrupt is treated like completion.
            latch.await();
        }
        catch (InterruptedException e)
        {
        }

        // If the callback was already cancelled, stop parsing any directions
        if (!isCancelled())
        {
            // Now, before we return, we will store the directions in a separate list.
            String location = station.getLocation().getName();
            int count = 0;
            HashSet<String> directions = new HashSet<String>();

            // With no departure data, the loop is skipped and the directions are empty.
            int size = activity.departureData != null ? activity.departureData.size() : 0;
            FareItem current;
            for (int i = 0; i < size; i++)
            {
                current = activity.departureData.get(i);

                // Only departures whose stop name equals the station's name are counted.
                if (location.equals(current.getStop().getLocation()
                        .getName()))
                {
                    // The set drops repeated line names, but count includes repeats. Scanning
                    // stops after 10 matches.
                    directions.add(current.getLine());
                    count++;

                    if (isCancelled())
                    {
                        return false;
                    }

                    if (count >= 10)
                    {
                        break;
                    }
                }
            }
            station.setDirections(directions);
            // Stores all received departures, not only the matching ones.
            station.setDepartures(activity.departureData != null ? activity.departureData : null);

            // count is never negative, so a fetch that is not cancelled reports success even with
            // no matches.
            return count >= 0;
        }
        return false;
    }

    /** Retrieves current cancellation state. */
    private boolean isCancelled()
    {
        return cancelled;
    }

    /** Cancels the current directions loading. */
    public void cancel()
    {
        // Read by fetchDepartures between steps, so cancelling takes effect only at the next
        // check.
        cancelled = true;
	}
}
