/*
 * Holds a request's listener list and lazily creates a ThreadRequestExecutor on first use. add and
 * remove lock the dispatcher, the same monitor ListenerBroadcaster holds while notifying.
 */
package de.talnolor.data.request;

import java.util.ArrayList;
import java.util.List;

public abstract class RequestDispatcher<C extends RequestCallback> {
	public List<C> listeners = new ArrayList<C>();
	protected RequestExecutor executor;

	public synchronized void addListener(C c) {
		listeners.add(c);
	}

	public synchronized void removeListener(C c) {
		listeners.remove(c);
	}

	public void cancelAll() {
		getExecutor().cancel();
	}

	public abstract ServiceResult createResult();

	protected RequestExecutor getExecutor() {
		if (executor == null) {
			executor = new ThreadRequestExecutor();
		}
		return executor;
	}
}
