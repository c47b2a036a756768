package de.talnolor.utils;

/**
 * An action run on one item, e.g. for every listener of a CallbackList.
 */
public interface ItemAction<T> {
    void accept(T item);
}
