/*
 * Runs a station board search in the native library. fillRequest copies the parent's parameters
 * into the kernel's request object, the kernel search runs, and its result is wrapped in a
 * StationBoard on the parent. Listeners get an error result, an empty-response result or a start
 * through a SearchCallback. Cancellation found before or after the search ends with onFinished
 * only. Native location, date, time and train handle objects are released once handed over.
 */
package de.talnolor.data.request.search;

import de.talnolor.data.DateTime;
import de.talnolor.data.bridge.HLibConverter;
import de.talnolor.data.bridge.StationBoard;
import de.talnolor.data.request.CancellableRunnable;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.jni.HLibConnectionRequest;
import de.talnolor.jni.HLibDate;
import de.talnolor.jni.HLibKernelStationBoard;
import de.talnolor.jni.HLibLocation;
import de.talnolor.jni.HLibStationBoardRequest;
import de.talnolor.jni.HLibTime;
import de.talnolor.jni.HLibTrainHandle;

class LocalStationBoardTask extends CancellableRunnable {

    final OfflineSearchService parent;
    private boolean reload;

    public LocalStationBoardTask(OfflineSearchService parent, boolean reload) {
        this.parent = parent;
        this.reload = reload;
    }

    @Override
    public void run() {
        final SearchCallback callback = new SearchCallback(parent, reload);

        // Checked before touching the kernel, so a cancelled task does no native work.
        if (isCancelled()) {
            callback.onFinished();
            return;
        }

        // Cleared first, so a failed kernel search leaves null, which is reported below as
        // UNKNOWN.
        parent.result = null;
        fillRequest();

        if (HLibKernelStationBoard.search()) {
            parent.result = new StationBoard(parent.request,
                    HLibKernelStationBoard.getResult());
        }

        // A task cancelled during the search reports no result even if one was found.
        if (isCancelled()) {
            callback.onFinished();
            return;
        }

        if (parent.result == null) {
            callback.onResult(new ServiceResult(ErrorCode.UNKNOWN, null));
        } else if (parent.result.size() == 0) {
            callback.onResult(new ServiceResult(ErrorCode.RESPONSE_EMPTY, null));
        } else {
            callback.onStarted();
        }
    }

    /**
     * Nutzt die Parameter-Daten, um ein HLibStationBoardRequest-Objekt zu füllen.
     */
    private void fillRequest() {
        // The kernel hands out its request object, which is filled in place rather than created
        // here.
        HLibStationBoardRequest stationBoardRequest = HLibKernelStationBoard.getRequest();
        HLibLocation lib7Location = HLibConverter.matchStation(parent.request
                .getStartLocation());
        stationBoardRequest.setStation(lib7Location);
        // The location is released right after being set; it is null when no station matches.
        if (lib7Location != null)
            lib7Location.release();

        // Only the first destination is used as the direction, and the direction filter is
        // switched on only in that case.
        if (parent.request.getDestinations() != null && parent.request.getDestinations().length > 0) {
            lib7Location = HLibConverter.matchStation(
                    parent.request.getDestinations()[0]);
            stationBoardRequest
                    .setDirection(lib7Location);
            if (lib7Location != null)
                lib7Location.release();
            stationBoardRequest.setDirectionFilter(true);
        } else {
            stationBoardRequest.setDirectionFilter(false);
        }

        stationBoardRequest.setArrival(parent.request.isArrival());

        int maxProdIdx = HLibConnectionRequest.getMaxProductIndex();
        String prodField = parent.request.getProductsField();

        // All products are cleared first. An empty field then enables every product up to
        // maxProdIdx; otherwise each character sets one index, so "101" enables products 0 and 2,
        // and indices past the string stay off.
        for (int i = 0; i <= maxProdIdx; i++)
            stationBoardRequest.setProduct(i, false);
        if ("".equals(prodField))
            for (int i = 0; i <= maxProdIdx; i++)
                stationBoardRequest.setProduct(i, true);
        else
            for (int i = 0; i < prodField.length(); i++)
                stationBoardRequest.setProduct(i, prodField.charAt(i) == '1');

        stationBoardRequest.setActive(true);

        // For the lower bound, move the search time back by 23:59 hours
        if (!parent.request.isArrival()
                && parent.request.getOriginName() != null) {
            // Applies only to departure searches with an origin train: 24*60*60-60 seconds is
            // 86,340 s, so the offset is 86,340,000 ms. The new time is written into the shared
            // request and stays there.
            DateTime lowerBound = new DateTime();
            lowerBound.setMillis(parent.request.getBaseTime().getMillis() - (1000 * (24 * 60 * 60 - 60)));
            parent.request.setDateTime(lowerBound);
        }

        HLibTime rbTime = HLibConverter
                .toLibTime(parent.request.getDateTime());
        HLibDate rbDate = HLibConverter
                .toLibDate(parent.request.getDateTime());
        // 1439 minutes is one day minus one minute, so the window covers 23:59 hours from the
        // request time.
        stationBoardRequest.setTimeRange(rbDate, rbTime, 1439);
        HLibTrainHandle originHandle;
        if (parent.request.getOriginName() != null) {
            originHandle = new HLibTrainHandle(
                    HLibConverter.toLibString(
                            parent.request.getOriginName()));
        } else {
            originHandle = new HLibTrainHandle();
        }

        // The train's base time depends on direction. When it is set, it replaces the request time
        // for setTrain, and the old date and time objects are released before being reassigned.
        DateTime baseTime = parent.request.isArrival() ? parent.request.getBaseTimeArrival()
                : parent.request.getBaseTime();

        if (baseTime != null) {
            rbDate.release();
            rbTime.release();
            rbTime = HLibConverter.toLibTime(baseTime);
            rbDate = HLibConverter.toLibDate(baseTime);
        }

        stationBoardRequest.setTrain(originHandle, rbDate, rbTime);

        // Each native object created here is released after the request has taken it.
        originHandle.release();
        rbDate.release();
        rbTime.release();
    }
}
