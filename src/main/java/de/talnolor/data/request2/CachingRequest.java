/*
 * Wraps a search source built for one ticket variant and keeps the last connection list its
 * CallbackHandler receives, so a repeated search() replays that list instead of querying again.
 * These methods and the handler share lastResult and pending under this object's monitor, and the
 * handler clears pending after each delivery. Scroll and first/last calls reach the source only
 * when the ticket allows them.
 */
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
	/**
	 * Null until the handler stores its first result, error or list.
	 */
	ConnectionList lastResult;
	boolean pending;

	public CachingRequest(Context context, JourneyRequest request, Ticket variant) {

		this.context = context;

		// The variant id is set on a new request built from the given one, not on the caller's
		// object.
		JourneyRequest works = new JourneyRequest(request);
		works.setRequestVariant(variant.getId());

		delegate = ConnectionFormatter.createSearchSource(context, works);
		delegate.addListener(handler);

		settings = variant;
	}

	@Override
	public synchronized void search() {

		// While pending, forceSearch clears the flag and reports a SEARCH action instead of
		// starting the source again.
		if (pending) {
			handler.forceSearch();
		}
		else if (lastResult != null) {
			runSearch();
		}
		else {
			delegate.search();
		}
	}

	private void runSearch() {

		handler.onAction(SearchMode.SEARCH);

		// An empty cached list that carries an error result is replayed as that error, not as a
		// list.
		if (lastResult.getConnectionCount() == 0 && lastResult.getServiceResult() != null && lastResult.getServiceResult().isError()) {
			handler.onResult(lastResult.getServiceResult());
		}
		else {
			handler.onActionWithList(SearchMode.SEARCH, lastResult);
		}
	}

	public synchronized void cancel() {

		if (!pending) {
			handler.queueSearch();
			delegate.search();
		}
	}

	@Override
	public void refresh(Connection con) {
		delegate.refresh(con);
	}

	@Override
	public void reloadSearch() {
		delegate.reloadSearch();
	}

	@Override
	public void scrollBackward() {
		if (settings.isScrollable()) delegate.scrollBackward();
	}

	@Override
	public void scrollForward() {
		if (settings.isScrollable()) delegate.scrollForward();
	}

	@Override
	public void searchFirst() {
		if (settings.isFirstLastAllowed()) delegate.searchFirst();
	}

	@Override
	public void searchLast() {
		if (settings.isFirstLastAllowed()) delegate.searchLast();
	}

	@Override
	public ServiceResult createResult() {
		return delegate.createResult();
	}

	public synchronized boolean hasResult() {
		return lastResult != null;
	}
}
