package de.talnolor.data.rss;

import android.support.annotation.NonNull;

/**
 * Base for loaders that report results through an RssCallback instead of returning them.
 */
public abstract class RssAsyncTask<T> {

    /**
     * Loads data that might be added to {@code data}.
     *
     * @param data   an optional data object.
     * @param notify the callback that needs to be notified if this
     *               operation either succeeds or fails.
     */
    public abstract void load(T data, @NonNull RssCallback<T> notify);
}
