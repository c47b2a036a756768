/*
 * Scroll task for grouped searches; its performScroll does nothing and returns false.
 */
package de.talnolor.data.request2;

import android.support.annotation.NonNull;

import de.talnolor.data.request.RequestCallback;

/**
 * Scrolling is not supported for grouped searches.
 */
class GroupAsyncRequest extends ScrollTask {

    final GroupRequestSource source;

    GroupAsyncRequest(GroupRequestSource source, boolean forward) {
        super(source, forward);
        this.source = source;
    }

    @Override
    protected boolean performScroll(@NonNull RequestCallback handler) {
        return false;
    }
}
