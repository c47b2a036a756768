package de.talnolor.hci.convert;

import de.talnolor.data.Fare;
import de.talnolor.data.connection.HciStationBoardResult;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.hci.model.HCIResult;

public class JourneyResultFactory {

    /**
     * wraps an HCIResult object together with the request it answers.
     *
     * @param result - the parsed HCI result
     * @param query  - the corresponding search request
     * @return the wrapped result
     */
    public Fare convertStationTable(HCIResult result, DestinationSearchParams query) {

        // The station-board result is handed back through its Fare type. Callers needing
        // board-specific members must cast.
        Fare ret = new HciStationBoardResult(query, result);

        return ret;
    }
}
