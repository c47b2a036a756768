package de.talnolor.data.request2;

import de.talnolor.app.NetworkException;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.model.RoutingResult;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.utils.ErrorMessages;

/**
* This handler stores the result retrieved from the wrapped request as the
* cached result of its owner and then passes it on.
*/
class CallbackHandler extends BaseHandler {

	final CachingRequest owner;

	/**
	 * Create a new handler for the given request.
	 * 
	 * @param owner
	 *            the request that owns this handler
	 */

	CallbackHandler(CachingRequest owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	protected boolean isDispatchEnabled() {
		// Ready only while the owner has no pending search.
		return !owner.pending;
	}

	@Override
	public void onResult(ServiceResult result) {
		synchronized (owner) {
			// Cache, notify and clear pending under the owner's lock, so refresh() never sees a
			// half-updated state.
			owner.lastResult = new RoutingResult(result);
			super.onResult(result);
			owner.pending = false;
		}
	}

	@Override
	public void onError(NetworkException error) {
		synchronized (owner) {
			// A network failure is cached as a CGI_FAIL result, so a later refresh() has something
			// to replay.
			ServiceResult result = new ServiceResult(ErrorCode.CGI_FAIL, ErrorMessages.getErrorMessage(owner.context,
					error));
			owner.lastResult = new RoutingResult(result);
			super.onError(error);
			owner.pending = false;			
		}
	}

	@Override
	public void onFinished() {
		super.onFinished();
		owner.pending = false;
	}

	@Override
	public void onActionWithList(SearchMode state, ConnectionList results) {
		synchronized (owner) {
			// A list replayed by the owner is already the cached one; only new lists are wrapped.
			if (owner.lastResult != results) {
				owner.lastResult = new RoutingResult(results);
			}
			super.onActionWithList(state, owner.lastResult);
			owner.pending = false;
		}
	}

	void queueSearch() {
		synchronized (owner) {
			owner.pending = true;
			onAction(SearchMode.SEARCH);
		}
	}

	void forceSearch() {
		synchronized (owner) {
			owner.pending = false;
			onAction(SearchMode.SEARCH);
		}
	}

}
