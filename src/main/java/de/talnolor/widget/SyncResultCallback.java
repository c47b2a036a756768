/*
 * Adapts the asynchronous search listeners to a blocking call and collects what they deliver. A
 * caller registers it with a service, starts loading, and waits in awaitResult(). The latch is
 * released by whichever of onStarted, onError, onResult or onFinished comes first. Raw response
 * bytes arriving through onData are kept until a list or station board arrives. They are then
 * saved in the "widgetentries" store under the request id, which StationTableWidget reads back as
 * its cache.
 */
package de.talnolor.widget;

import de.talnolor.app.NetworkException;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.Fare;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.RequestListener;
import de.talnolor.data.request2.SearchMode;
import de.talnolor.data.request.search.SearchResultListener;

import java.util.concurrent.CountDownLatch;

class SyncResultCallback implements RequestListener, SearchResultListener {
    private ConnectionList result;
    private Fare stationBoard;
    private byte[] rawData;
    private ServiceResult error;
    private CountDownLatch latch;
    /**
     * Used as the store key; StationTableWidget passes its widget id here.
     */
    private final int requestId;

    SyncResultCallback(int requestId) {
        this.requestId = requestId;
        latch = new CountDownLatch(1);
    }

    public ConnectionList getResult() {
        return result;
    }

    /**
     * After a successful wait the latch is replaced with a new one, so a later call blocks again.
     * Returns false only when the wait is interrupted.
     */
    public synchronized boolean awaitResult() {
        boolean success = true;
        try {
            latch.await();
            latch = new CountDownLatch(1);
        } catch (InterruptedException e) {
            latch = new CountDownLatch(1);
            success = false;
        }
        return success;
    }

    Fare getStationBoard() {
        return stationBoard;
    }

    public ServiceResult getError() {
        return error;
    }

    @Override
    public void onStarted() {
        latch.countDown();
    }

    @Override
    public void onData(byte[] bytes) {
        rawData = bytes;
    }

    @Override
    public void onError(NetworkException e) {
        latch.countDown();
    }

    @Override
    public void onResult(ServiceResult result) {
        // The service result is stored as the error that fillViews() reports.
        error = result;
        latch.countDown();
    }

    @Override
    public void onFinished() {
        latch.countDown();
    }

    @Override
    public void onAction(SearchMode mode) {
    }

    @Override
    public void onActionWithList(SearchMode mode, ConnectionList connectionList) {
        // Only search and refresh results are stored and their bytes saved; the pending raw data
        // is dropped in every mode.
        if (mode == SearchMode.SEARCH || mode == SearchMode.REFRESH) {
            this.result = connectionList;
            flushRawData();
        }
        rawData = null;
    }

    @Override
    public void onItemAdded(Fare item) {
        // Each added station board replaces the earlier one, and its raw bytes are persisted.
        stationBoard = item;
        flushRawData();
    }

    @Override
    public void onItemRemoved(Fare item) {
    }

    /**
     * Writes nothing when no bytes arrived since the last flush; clearing rawData afterwards keeps
     * the same bytes from being stored twice.
     */
    private void flushRawData() {
        if (rawData != null) {
            PersistentKeyValueStore.getStore("widgetentries").putBytes(String.valueOf(requestId), rawData);
            rawData = null;
        }
    }

    @Override
    public void onConnectionUpdate(Connection connection, ConnectionList connectionList) {
    }
}
