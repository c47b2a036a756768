/*
 * Gives a cancellable task its own HttpRequester, built from the context; cancelling aborts that
 * requester and then sets the cancelled flag.
 */
package de.talnolor.data.request;

import android.content.Context;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;

public abstract class ConnectivityBoundTask extends CancellableRunnable {
	protected HttpRequester connectivity;

	public ConnectivityBoundTask(Context context) {
		connectivity = RequesterFactory.create(context);
	}

	@Override
	public void cancel() {
		connectivity.cancel();
		super.cancel();
	}

}
