package de.talnolor.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners in the order they were added. A listener added twice is held once. Dispatching runs on
 * a snapshot, so a listener may remove itself while it is called.
 */
public class CallbackList<T> {
    private final CopyOnWriteArrayList<T> items = new CopyOnWriteArrayList<>();

    /**
     * Adds the listener.
     */
    public void accept(T item) {
        items.addIfAbsent(item);
    }

    public void remove(T item) {
        items.remove(item);
    }

    /**
     * Runs the action on every listener.
     */
    public void dispatch(ItemAction<T> action) {
        for (T item : items) {
            action.accept(item);
        }
    }
}
