/*
 * Receives the request callbacks for one LocationSearchTask. An error and a result are handled
 * alike: the adapter gets an empty list with an error message and state 3, and the task finishes.
 * If the task was cancelled, the callback only finishes it. The atomic flag lets the task's run
 * read, via wasReceived, whether either callback came, and choose final state 3 or 1.
 */
package de.talnolor.android;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.utils.ErrorMessages;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchListener implements RequestCallback {
	
	/** The search task this listener is used with. */
    final LocationSearchTask task;
    
    /** Whether this listener was informed about an error or a failed result. */
    private AtomicBoolean received;
    
	public SearchListener(LocationSearchTask task) {
		this.task = task;
		this.received = new AtomicBoolean(false);
	}
	
    public void onStarted() {
    }
    
    public void onData(byte[] data) {
    }
    
    public void onError(NetworkException ex) {
    	// Set before the cancel check, so wasReceived reports true even for a cancelled task.
    	received.set(true);
        if (task.cancelled) {
            task.finish();
            return;
        }
        String msg = ErrorMessages.getErrorMessage(task.adapter.appHolder.getContext(), ex);
        task.adapter.setEmptyMessage(msg);
        task.adapter.buildResults(new Vector<Location2>(), task.progress, task.query);
        task.adapter.setState(3);
        task.finish();
    }
    
    public void onResult(ServiceResult serviceResult) {
    	received.set(true);
        if (task.cancelled) {
            task.finish();
            return;
        }
        // With logErrors on, the raw status is shown as the search text.
        if (task.logErrors) {
            task.adapter.setSearchText(serviceResult.getStatus().toString());
        }
        String msg = ErrorMessages.getFullErrorText(task.adapter.appHolder.getContext(), serviceResult);
        task.adapter.setEmptyMessage(msg);
        task.adapter.buildResults(new Vector<Location2>(), task.progress, task.query);
        task.adapter.setState(3);
        task.finish();
    }
    
    public void onFinished() {
    }
    
	public boolean wasReceived() {
		return received.get();
	}

}
