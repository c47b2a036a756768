package de.talnolor.hci.convert;

import de.talnolor.data.ConnectionList;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.hci.model.HCIResult;

public class ConnectionResultMapper {

    /**
     * Wraps the request and raw result into a connection.ConnectionList.
     */
    public ConnectionList buildConnectionResult(HCIResult res, JourneyRequest request) {
        return new de.talnolor.data.connection.ConnectionList(request, res);
    }
}
