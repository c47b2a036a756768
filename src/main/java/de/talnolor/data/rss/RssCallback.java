package de.talnolor.data.rss;

/**
 * Receives the outcome of an RSS load or sync: the loaded data, a cancellation or an error text.
 */
public interface RssCallback<T> {

    void onSuccess(T data);

    void onCancelled();

    void onError(String error);
}
