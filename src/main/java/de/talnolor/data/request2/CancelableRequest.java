package de.talnolor.data.request2;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.CancellableRunnable;
import de.talnolor.data.request.RequestDispatcher;

/**
 * A connection search that can be started, refreshed, scrolled and cancelled. Its tasks run one
 * at a time through the dispatcher's executor, so a new task cancels the one before it; results
 * go to the registered RequestListeners.
 */
public abstract class CancelableRequest extends RequestDispatcher<RequestListener> {

    /**
     * The connections of the last search; null until a search task has set it.
     */
    public ConnectionList connectionList;

    /**
     * Runs the tasks of this request on the dispatcher's executor.
     */
    public class TaskQueue {
        public void enqueue(CancellableRunnable task) {
            getExecutor().execute(task);
        }
    }

    private final TaskQueue taskQueue = new TaskQueue();

    public abstract void search();

    public abstract void refresh(Connection connection);

    public abstract void reloadSearch();

    public abstract void scrollBackward();

    public abstract void scrollForward();

    public abstract void searchFirst();

    public abstract void searchLast();

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    /**
     * Cancels the running task and forgets the connections of the last search.
     */
    public void reset() {
        cancelAll();
        connectionList = null;
    }

    /**
     * Cancels the task that is running or waiting.
     */
    public void cancel() {
        cancelAll();
    }
}
