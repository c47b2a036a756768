package de.talnolor.notification.task;

/**
 * A {@link TaskListener} provides callbacks to inform the execution status of an asynchronous
 * task.
 */
public interface TaskListener {
    /**
     * Notifies on task start.
     */
    void onStart();
    /**
     * Notifies on task error.
     * @param message the error message
     */
    void onError(String message);
    /**
     * Notifies on successful task completion.
     */
    void onFinish();
}
