package de.talnolor.data.request2;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.Ticket;
import de.talnolor.data.request.ServiceResult;

/**
* Implementation that wraps around another CancelableRequest. The last
* ConnectionList obtained this way is cached so that it can be passed to the
* listener when refresh() is called.
*/
public class CachingRequest extends CancelableRequest {

	private final CallbackHandler handler = new CallbackHandler(this);
	final Context context;
	private final CancelableRequest delegate;
	private final Ticket settings;
	ConnectionList lastResult;
	boolean pending;

	public CachingRequest(Context context, JourneyRequest request, Ticket variant) {

		this.context = context;

		JourneyRequest works = new JourneyRequest(request);
		works.setRequestVariant(variant.getVariant());

		delegate = ConnectionFormatter.createRequest(context, works);
		delegate.setRequestListener(handler);

		settings = variant;
	}

	@Override
	public synchronized void refresh() {

		// While a search is pending, clear the flag and announce SEARCH rather than starting the
		// delegate again.
		if (pending) {
			handler.forceSearch();
		}
		else if (lastResult != null) {
			// A cached result exists, so replay it to the listener without another request.
			runSearch();
		}
		else {
			// Nothing cached yet; only the delegate can produce the first result.
			delegate.refresh();
		}
	}

	private void runSearch() {

		handler.onStateChanged(SearchMode.SEARCH);

		// An empty list carrying an error is replayed as that error, so the listener sees the
		// failure rather than zero connections.
		if (lastResult.getConnectionCount() == 0 && lastResult.getServiceResult() != null && lastResult.getServiceResult().isError()) {
			handler.onResultReceived(lastResult.getServiceResult());
		}
		else {
			handler.onStateChangedWithResult(SearchMode.SEARCH, lastResult);
		}
	}

	public synchronized void cancel() {

		if (!pending) {
			handler.queueSearch();
			delegate.refresh();
		}
	}

	@Override
	public void addListener(Connection con) {
		delegate.addListener(con);
	}

	@Override
	public void pause() {
		delegate.pause();
	}

	@Override
	public void nextPage() {
		// Paging reaches the delegate only when the ticket allows it; otherwise the call does
		// nothing.
		if (settings.isScrollable()) delegate.nextPage();
	}

	@Override
	public void previousPage() {
		if (settings.isScrollable()) delegate.previousPage();
	}

	@Override
	public void loadMore() {
		if (settings.canLoadMore()) delegate.loadMore();
	}

	@Override
	public void reload() {
		if (settings.canLoadMore()) delegate.reload();
	}

	@Override
	public ServiceResult getResult() {
		return delegate.getResult();
	}

	public synchronized boolean hasResult() {
		return lastResult != null;
	}
}
