/*
 * Builds the result from the parent's stored relation data: a BinaryDataReader over that data, set
 * to ignore attributes, becomes a StopDataSource on the parent, and the callback is then started.
 */
package de.talnolor.data.request.search;

import de.talnolor.data.binary.BinaryDataReader;
import de.talnolor.data.binary.StopDataSource;
import de.talnolor.data.request.CancellableRunnable;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;

class TrainSearchTask extends CancellableRunnable {

    final TrainSearchService parent;
    final boolean reload;

    TrainSearchTask(TrainSearchService parent, boolean reload) {
        this.parent = parent;
        this.reload = reload;
    }

    @Override
    public void run() {
        SearchCallback callback = new SearchCallback(parent, reload);
        BinaryDataReader trainData;
        try {
            trainData = new BinaryDataReader(parent.trainSource.getData());
            trainData.setIgnoreAttrs(true);
        } catch (Throwable e) {
            callback.onResult(new ServiceResult(ErrorCode.P2W_FAILED, null));
            return;
        }
        parent.result = new StopDataSource(parent.request, trainData);
        callback.onStarted();
    }
}
