/*
 * Forwards each request event to every listener registered in a RequestDispatcher, so one callback
 * object reaches many. Each method locks the dispatcher, which is the same monitor its
 * synchronized addListener and removeListener use. It then checks isDispatchEnabled and calls the
 * matching method on each listener in list order. Listeners run while the lock is held, so a slow
 * listener delays registration on other threads.
 */
package de.talnolor.data.request;

import de.talnolor.app.NetworkException;

import java.util.Iterator;

/**
 *
 * Manages the listener list; use as proxy to notify the listener
 *
 */
public class ListenerBroadcaster implements RequestCallback {
    /**
     * Source of the listener list and also the lock object; it is never replaced after
     * construction.
     */
    final RequestDispatcher dispatcher;

    public ListenerBroadcaster(RequestDispatcher newDispatcher) {
        this.dispatcher = newDispatcher;
    }

    /**
     * Hook for subclasses: returning false drops every event silently; here dispatch is always on.
     */
    protected boolean isDispatchEnabled() {
        return true;
    }

    @Override
    public void onResult(ServiceResult result) {
        // Locking the dispatcher keeps the ArrayList from changing under the iterator while other
        // threads add or remove listeners.
        synchronized (dispatcher) {
            if (isDispatchEnabled()) {
                for (Iterator iterator = dispatcher.listeners.iterator(); iterator.hasNext(); ) {
                    RequestCallback callback = (RequestCallback) iterator.next();
                    callback.onResult(result);
                }
            }
        }
    }

    @Override
    public void onError(NetworkException e) {
        synchronized (dispatcher) {
            if (isDispatchEnabled()) {
                for (Iterator iterator = dispatcher.listeners.iterator(); iterator.hasNext(); ) {
                    RequestCallback callback = (RequestCallback) iterator.next();
                    callback.onError(e);
                }
            }
        }
    }

    @Override
    public void onData(byte[] data) {
        synchronized (dispatcher) {
            if (isDispatchEnabled()) {
                for (Iterator iterator = dispatcher.listeners.iterator(); iterator.hasNext(); ) {
                    RequestCallback callback = (RequestCallback) iterator.next();
                    callback.onData(data);
                }
            }
        }
    }

    @Override
    public void onStarted() {
        synchronized (dispatcher) {
            if (isDispatchEnabled()) {
                for (Iterator iterator = dispatcher.listeners.iterator(); iterator.hasNext(); ) {
                    RequestCallback callback = (RequestCallback) iterator.next();
                    callback.onStarted();
                }
            }
        }
    }

    @Override
    public void onFinished() {
        synchronized (dispatcher) {
            if (isDispatchEnabled()) {
                for (Iterator iterator = dispatcher.listeners.iterator(); iterator.hasNext(); ) {
                    RequestCallback callback = (RequestCallback) iterator.next();
                    callback.onFinished();
                }
            }
        }
    }
}
