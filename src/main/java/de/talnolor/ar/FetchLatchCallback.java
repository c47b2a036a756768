package de.talnolor.ar;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Fare;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request.search.SearchResultListener;

import java.util.concurrent.CountDownLatch;

/**
 * Stores the received departures and releases the latch when the departure
 * request ends.
 */
class FetchLatchCallback implements SearchResultListener
{
	final DepartureFetcher fetcher;
	final CountDownLatch latch;

	FetchLatchCallback(DepartureFetcher fetcher, CountDownLatch latch)
	{
		this.fetcher = fetcher;
		this.latch = latch;
	}

	public void onStarted()
	{
		// The search sends onStarted once its result is delivered (onFinished means cancelled),
		// so it ends the wait.
		latch.countDown();
	}

	public void onData(byte[] data)
	{
	}

	public void onError(NetworkException e)
	{
		latch.countDown();
	}

	public void onResult(ServiceResult result)
	{
		latch.countDown();
	}

	public void onItemAdded(Fare item)
	{
		// Each added Fare replaces the activity's departure data, so the last one wins.
		fetcher.activity.departureData = item;
	}

	public void onItemRemoved(Fare item)
	{
	}

	public void onFinished()
	{
		latch.countDown();
	}
}
