/*
 * Starts every ConnectionCallback in the vector that is not yet ready, with this object as its
 * listener, then blocks the running thread until each task has reported back once. After that it
 * calls notifyUpdate on the outer listener. Tasks that are already ready count as finished at
 * once. The done and total counters are shared with the callback threads and are only changed
 * under lock.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;

import de.talnolor.data.ConnectionCallback;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.DefaultTaskFactory;

import java.util.Vector;

/**
 * {@code CompletionWaiter} is an utility class that enables external callers to wait
 * until a set of background tasks is finished. It accepts a vector of {@code ConnectionCallback}
 * objects and listens to their completion state.
 */
public class CompletionWaiter implements ConnectionUpdateListener, Runnable {

    private Context context;
    private Vector<ConnectionCallback> tasks;
    private ConnectionUpdateListener listener;
    /**
     * Number of tasks to wait for. It is set in run before any task is started, so each callback
     * can compare done against it.
     */
    private int total;
    /**
     * Tasks finished so far, counting successes, errors and tasks that were ready at the start;
     * with three tasks and one ready, done stays at 1 until two callbacks arrive.
     */
    private int done;
    private final Object lock;

    public CompletionWaiter(Context context,
                            Vector<ConnectionCallback> tasks, ConnectionUpdateListener listener) {
        this.context = context;
        this.tasks = tasks;
        this.listener = listener;
        this.lock = new Object();
    }

    @Override
    public void notifyDetailChange(ServiceResult serviceThread) {
        synchronized (lock) {
            this.done++;

            if (this.done == this.total) {
                lock.notify();
            }
        }
    }

    @Override
    public void notifyUpdate() {
        synchronized (lock) {
            this.done++;

            if (this.done == this.total) {
                lock.notify();
            }
        }
    }

    @Override
    public void run() {
        // With nothing to wait for, the listener is told right away instead of the thread
        // blocking.
        if (tasks == null || tasks.size() == 0) {
            if (listener != null) {
                listener.notifyUpdate();
            }
            return;
        }

        this.total = tasks.size();

        for (ConnectionCallback task : tasks) {
            if (!task.isReady()) {
                task.onResult(DefaultTaskFactory.getInstance(context), this);
            } else {
                // Counted under the lock because tasks started earlier in this loop may already be
                // incrementing done from their callbacks.
                synchronized (lock) {
                    this.done++;
                }
            }
        }

        synchronized (lock) {
            // Checked under the same lock as the increments, so if every callback has already
            // arrived the thread skips waiting for a notify that already happened.
            if (this.done < this.total) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // we can't take care of this.
                }
            }
        }

        if (listener != null) {
            listener.notifyUpdate();
        }
    }
}
