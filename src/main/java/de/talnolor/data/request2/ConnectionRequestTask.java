/*
 * Runs a journey search in the native kernel for a DirectSearchRequest and stores the outcome as
 * that request's connection list. run first reports the search type. buildRequest then uses the
 * helper methods to write the user request into the kernel's connection request: flags, locations,
 * date, time, change limits and filters. run then starts a plain or via search and keeps stepping
 * it until enough connections are found or a limit is hit. Failures reach the SearchModeTask as a
 * ServiceResult, and success ends in dispatch.
 */
package de.talnolor.data.request2;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.bridge.HLibConverter;
import de.talnolor.data.bridge.KernelConnectionList;
import de.talnolor.data.request.CancellableRunnable;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.jni.HLibConnectionRequest;
import de.talnolor.jni.HLibConnectionResult;
import de.talnolor.jni.HLibDate;
import de.talnolor.jni.HLibTalnolorKernel;
import de.talnolor.jni.HLibLocation;
import de.talnolor.jni.HLibString;
import de.talnolor.jni.HLibTime;

/**
 * Runnable that implements a search request using the TALNOLOR kernel.
 */
class ConnectionRequestTask extends CancellableRunnable {

    /**
     * Shared with the caller: run reads its request and replaces its connectionList.
     */
    final DirectSearchRequest search;

    ConnectionRequestTask(DirectSearchRequest search) {
        this.search = search;
    }

    @Override
    public void run() {
        /*
         * request handler
         */
        SearchModeTask res = new SearchModeTask(search);
        // The start (the search's mode) is reported before the cancel check, so a task cancelled
        // while queued still sees its start followed by onFinished.
        res.fireSearchType();

        if (isCancelled()) {
            res.onFinished();
            return;
        }
        // Cleared before any later failure path, so a run that fails or is cancelled from here on
        // leaves no old list behind. A cancellation caught just above leaves the previous list in
        // place.
        search.connectionList = null;

        /*
         * build request
         */
        ErrorCode err = buildRequest();
        if (err != ErrorCode.NONE) {
            res.onResult(new ServiceResult(err, null));
            return;
        }

        /*
         * time limit
         */
        long endTime = System.currentTimeMillis() + 3000;

        /*
         * start the search in the kernel
         */
        if (search.request.getMandatoryVias() == null && HLibTalnolorKernel.startSearch() == false) {
            // Mandatory vias select startViaSearch instead of startSearch. A false return becomes
            // a ServiceResult built from the kernel's last error.
            res.onResult(DirectSearchRequest.toServiceResult(HLibTalnolorKernel.getLastError()));
            return;
        } else if (search.request.getMandatoryVias() != null && HLibTalnolorKernel.startViaSearch() == false) {
            res.onResult(DirectSearchRequest.toServiceResult(HLibTalnolorKernel.getLastError()));
            return;
        }

        /*
         * search
         */
        HLibConnectionResult result = HLibTalnolorKernel.getConnectionResult();
        // An empty first result ends the run with RESPONSE_EMPTY and stores no list.
        if (result == null || result.getConnectionCount() == 0) {
            res.onResult(new ServiceResult(ErrorCode.RESPONSE_EMPTY, null));
            return;
        }
        // Calls continueSearch until at least three connections exist. It also stops after three
        // seconds (endTime) or when continueSearch returns false. On cancellation it reports
        // onFinished and stores no list. Example: two connections after the start plus one from
        // the first continueSearch ends the loop at three.
        while (HLibTalnolorKernel.getConnectionResult().getConnectionCount() < 3) {

            // time limit
            if (System.currentTimeMillis() >= endTime) {
                break;
            }

            // cancelled?
            if (isCancelled()) {
                res.onFinished();
                return;
            }

            // next step
            if (HLibTalnolorKernel.continueSearch(search.request.isAllConnections()) == false) {
                break;
            }
        }

        /*
         * connection list
         */
        KernelConnectionList list = new KernelConnectionList(search.request);
        // The list carries a result built from the kernel's last error as it stands after the
        // loop.
        list.setResult(DirectSearchRequest.toServiceResult(HLibTalnolorKernel.getLastError()));
        search.connectionList = list;

        /*
         * result
         */
        res.dispatch();
    }

    /**
     * Creates the kernel request from our user request.
     *
     * @return result
     */
    private ErrorCode buildRequest() {

        /*
         * date and time
         */
        boolean set_demand_date = true;
        // A missing date/time is filled with the current time so the kernel gets a date. It is set
        // back to null after the change options are written, so the request again has no fixed
        // time.
        if (search.request.getDateTime() == null) {
            search.request.setDateTime(new DateTime());
            set_demand_date = false;
        }

        /*
         * reset request
         */
        HLibConnectionRequest request =
                HLibTalnolorKernel.getConnectionRequest();
        // Cleared first so that nothing from an earlier search carries over into this request.
        request.clear();

        /*
         * default flags
         */
        request.setDefaultFlags();

        /*
         * flags from user request
         */
        applyFlags();

        /*
         * location
         */
        setLocation(1, search.request.getTarget());
        // Pass-via locations are written in order, and the loop stops at the first null entry.
        for (int i = 0; i < search.request.getViaCount(); i += 1) {

            // via location
            Location2 loc = search.request.getViaLocation(i);
            if (loc == null) {
                break;
            }

            // match
            setPassLocation(loc, i);
        }
        // With mandatory vias the start slot is not set from getStartLocation here; the via list is
        // written instead.
        if (search.request.getMandatoryVias() != null) {
            // setViaLocations writes at most getMaxLocations(0) mandatory vias and drops any
            // further ones.
            setViaLocations(search.request.getMandatoryVias());
        } else {
            setLocation(0, search.request.getStartLocation());
        }

        /*
         * location options
         */
        if (search.request.isUnsharpSearch()) {
            // Only the first getMaxLocations(2) vias get the option, via i at index i + 1, and the
            // loop also stops at the first null via.
            request.setLocationOption(0, 3, true);
            for (int i = 0; i < search.request.getViaCount(); i += 1) {

                // skip over nested via locations
                if (i >= HLibConnectionRequest.getMaxLocations(2)) {
                    break;
                }
                Location2 loc = search.request.getViaLocation(i);
                if (loc == null) {
                    break;
                }

                // set option
                request.setLocationOption(i + 1, 3, true);
            }
        }

        /*
         * search fast connections
         */
        request.setOption(0, search.request.isCheapConnection());

        /*
         * set date
         */
        HLibDate date = HLibConverter.toLibDate(search.request.getDateTime());
        // A rejected date returns H_9360 and a rejected time REQUEST_INVALID. The native date and
        // time objects are deleted on both paths.
        if (!request.setDate(date)) {
            date.delete();
            return ErrorCode.H_9360;
        }
        date.delete();

        /*
         * set time
         */
        HLibTime time = HLibConverter.toLibTime(search.request.getDateTime());
        if (!request.setTime(time)) {
            time.delete();
            return ErrorCode.REQUEST_INVALID;
        }
        time.delete();

        /*
         * minimum change time
         */
        int mct = search.request.getMinChangeTime();
        // A minimum change time of zero or less is not sent to the kernel.
        if (mct > 0 && !request.setMinChangeTime(mct)) {
            return ErrorCode.REQUEST_INVALID;
        }

        /*
         * maximum number of changes
         */
        boolean maxChangesSet = request.setMaxChanges(search.request.getMaxChangeCount());

        /*
         * direct connections only
         */
        if (search.request.isDirectConnection() ? !request.setMaxChanges(0) : !maxChangesSet) {
            // For a direct-only request, setMaxChanges(0) follows the user's limit and only its
            // result counts; otherwise the earlier result decides. Example: a limit of 3 with
            // direct set writes 3, then 0, and fails only if writing 0 fails.
            return ErrorCode.REQUEST_INVALID;
        }

        /*
         * unique connections only
         */
        request.setUniqueConnections(search.request.isAllConnections() ? 0 : 1);

        /*
         * reset demand date
         */
        if (set_demand_date == false) {
            search.request.setDateTime(null);
        }

        /*
         * filters
         */
        applyFilters();

        /*
         * success
         */
        return ErrorCode.NONE;
    }

    /**
     * Augment the request with the filter attributes that are required regardless of product
     * classes.
     */
    private void applyFilters() {
        // Each filter needs at least four colon-separated parts, the first being J and the second
        // ATTRJ. Anything else throws IllegalArgumentException out of run, and parts after the
        // fourth are ignored. Example: "J:ATTRJ:INC:a,b" adds attributes a and b with condition 1,
        // while any third part other than INC adds them with -1.
        for (String filter : search.request.getDefinedFilters()) {
            String[] splitFilter = filter.split(":");
            if (splitFilter.length < 4 || !splitFilter[0].equals("J") || !splitFilter[1]
                    .equals("ATTRJ")) {
                throw new IllegalArgumentException("Invalid defined filter: " + filter);
            }
            for (String filterAttr : splitFilter[3].split(",")) {
                HLibString attrString = HLibConverter.toLibString(filterAttr);
                // 1 includes the attribute, -1 excludes it
                int condition = "INC".equals(splitFilter[2]) ? 1 : -1;
                HLibTalnolorKernel.getConnectionRequest().addAttributeFilter(attrString, condition);
                attrString.delete();
            }
        }
    }

    /**
     * Sets the product filter in the request.
     */
    private void applyFlags() {
        HLibConnectionRequest request;
        String filterField;
        int size;

        filterField = search.request.getProductsField();

        /*
         * size of flag field (#products!)
         */
        size = HLibConnectionRequest.getProductCount();

        /*
         * flags
         */
        request = HLibTalnolorKernel.getConnectionRequest();
        // The string holds one character per product index: '1' enables that product and any other
        // character disables it. Example: with 10 products, "101" gives size = min(9, 2) = 2, so
        // products 0 and 2 are on, 1 is off, and 3 to 9 are not written here. A null or empty
        // string enables every product.
        if ((filterField != null) && (filterField.equals("") == false)) {
            size = Math.min(size - 1, filterField.length() - 1);
            for (int i = 0; i <= size; i += 1) {
                request.setProduct(0, i, filterField.charAt(i) == '1');
            }
        } else {
            for (int i = 0; i < size; i += 1) {
                request.setProduct(0, i, true);
            }
        }
    }

    /**
     * Sets the start (0) or target (1) location.
     */
    private void setLocation(int which, Location2 loc) {

        HLibConnectionRequest request =
                HLibTalnolorKernel.getConnectionRequest();

        // check location
        if ((loc == null) || (loc.getTypeIndex() != 1)) {
            request.resetLocation(which, 0);
            return;
        }

        // match with HLibLocation
        HLibLocation ll = HLibConverter.matchStation(loc);
        if (ll == null) {
            request.resetLocation(which, 0);
        } else {
            request.setLocation(which, ll);
            ll.delete();
        }
    }

    /**
     * Sets all via locations.
     */
    private void setViaLocations(Location2[] via) {
        if (via != null) {
            int max = Math.min(via.length, HLibConnectionRequest.getMaxLocations(0));

            for (int i = 0; i < max; i += 1) {
                setViaLocation(via[i], i);
            }
        }
    }

    /**
     * Sets the mandatory via location with validity.
     */
    private void setViaLocation(Location2 loc, int via) {

        HLibConnectionRequest request =
                HLibTalnolorKernel.getConnectionRequest();

        // check location
        if ((loc == null) || (loc.getTypeIndex() != 1)) {
            request.resetLocation(0, 0);
            return;
        }

        // match with HLibLocation
        HLibLocation ll = HLibConverter.matchStation(loc);
        if (ll == null) {
            request.resetLocation(0, 0);
            return;
        }
        // The value passed with the via is the location's validity plus the stop duration the
        // kernel reports for the matched station.
        request.setViaLocation(0, ll, loc.getValidity() + HLibConnectionRequest.getStopDuration(ll), via);
        if (ll != null) {
            ll.delete();
        }
    }

    /**
     * Sets the via location in the request.
     */
    private void setPassLocation(Location2 loc, int via) {

        HLibConnectionRequest request =
                HLibTalnolorKernel.getConnectionRequest();

        // check count
        int max = HLibConnectionRequest.getMaxLocations(2);

        // check location
        if ((loc == null) || (loc.getTypeIndex() != 1)) {
            // An unusable location resets the entries from max down to 0 and returns without
            // writing this via.
            for (int i = max; i >= 0; i -= 1) {
                request.resetLocation(0, i);
            }
            return;
        }

        // check limit
        if (via >= max) {
            // Via indices at or above the kernel's limit are skipped without any report.
            return;
        }

        // match with HLibLocation
        HLibLocation ll = HLibConverter.matchStation(loc);
        request.setPassLocation(2, ll, via);
        if (ll != null) {
            ll.delete();
        }
    }
}
