package de.talnolor.hci.request;

import de.talnolor.data.DateTime;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.hci.convert.JourneyResultFactory;
import de.talnolor.hci.model.HCIRequest;

/**
 * Builds station table (station board) requests and hands out the converter for their results.
 * StationBoardRequestBuilder is the builder behind it.
 */
public interface HCIServiceRequestBuilder {

    HCIRequest createStationTableRequest(DestinationSearchParams options, DateTime startdate);

    JourneyResultFactory getResultConverter();
}
