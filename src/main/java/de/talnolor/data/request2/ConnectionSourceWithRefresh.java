/*
 * Wraps two request sources and sends search, scroll and refresh calls to whichever one is active,
 * starting with the first. selectSource switches the active source only when the chosen source's
 * default result is not an error, and it resets the source it leaves. Each source gets its own
 * SwitchListener, and those listeners read the active field of this class.
 */
package de.talnolor.data.request2;

import android.support.annotation.NonNull;

import de.talnolor.data.Connection;
import de.talnolor.data.request.ServiceResult;

/**
 * Request that switches between two sources.
 */
public class ConnectionSourceWithRefresh extends CancelableRequest {

    private final CancelableRequest first;

    private final CancelableRequest second;

    /**
     * Package-visible so that SwitchListener can compare its source with it; only the first or the
     * second source is ever stored here.
     */
    CancelableRequest active;

    public ConnectionSourceWithRefresh(@NonNull CancelableRequest first, @NonNull CancelableRequest second) {
        this.first = first;
        this.second = second;

        this.active = first;

        this.first.addListener(new SwitchListener(this, first));
        this.second.addListener(new SwitchListener(this, second));
    }

    public boolean isSecondUsable() {
        return second.createResult().isNone();
    }

    public boolean isSecondActive() {
        return active == second;
    }

    /**
     * Whether the first source can search now: its default result is NONE, not DEVICE_OFFLINE.
     */
    public boolean isOnline() {
        return first.createResult().isNone();
    }

    /**
     * Whether the second source's offline data ends before the day of its request.
     */
    public boolean isOfflineDataOutdated() {
        return second instanceof LocalSearchSession && ((LocalSearchSession) second).isDataOutdated();
    }

    /**
     * A true reqtype picks the second source and false picks the first. Example: with the second
     * source active, selectSource(false) returns the first source's result; if that result is not
     * an error, the second source is reset and the first becomes active. The result is returned
     * either way, so callers can tell whether the switch happened.
     */
    public synchronized ServiceResult selectSource(boolean reqtype) {
        ServiceResult response;
        if (reqtype) {
            response = second.createResult();
        } else {
            response = first.createResult();
        }

        if (!response.isError() && reqtype != isSecondActive()) {
            active.reset();
            active = (reqtype ? second : first);
        }

        return response;
    }

    @Override
    public void search() {
        active.search();
    }

    @Override
    public void refresh(Connection connection) {
        active.refresh(connection);
    }

    @Override
    public void reloadSearch() {
        // A reload runs on the first source: if the second is active and switching back fails, the
        // reload is dropped.
        if (isSecondActive() && selectSource(false).isError()) {
            return;
        }

        active.reloadSearch();
    }

    @Override
    public void scrollBackward() {
        active.scrollBackward();
    }

    @Override
    public void scrollForward() {
        active.scrollForward();
    }

    @Override
    public void searchFirst() {
        active.searchFirst();
    }

    @Override
    public void searchLast() {
        active.searchLast();
    }

    @Override
    public ServiceResult createResult() {
        return active.createResult();
    }
}
