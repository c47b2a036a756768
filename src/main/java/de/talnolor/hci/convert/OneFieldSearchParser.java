/*
 * Turns a one-field-search HCI result into request objects, returning an empty list unless the
 * result holds exactly one service result of that type. One shared time is built from the result's
 * out date and time, and one departure flag from its out mode. Each sub-request then becomes a
 * JourneyRequest for every arrival and departure pairing, or a DestinationSearchParams for each
 * departure or arrival reference. The references are indices into the common location table.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.Location2;
import de.talnolor.data.DateTime;
import de.talnolor.data.connection.HciUtils;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCIOneFieldSearchRequest;
import de.talnolor.hci.model.HCIOneFieldSearchRequestType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_OneFieldSearch;

import java.util.LinkedList;
import java.util.List;

public class OneFieldSearchParser {
    /**
     * Reused for every location converted by this parser.
     */
    private LocationConverter locationParser = new LocationConverter();

    /**
     * transforms a HCI result into TALNOLOR SearchRequest objects
     *
     * @param result HCI result object
     * @return list of SearchRequest objects - consult the instance type to learn about the exact type of result
     */
    public List<SearchRequest> convert(HCIResult result) {
        List<SearchRequest> requests = new LinkedList<>();
        // A null result, zero or several service results, or a different payload type all give an
        // empty list, never null.
        if (result == null || result.getSvcResL().size() != 1
                || !(result.getSvcResL().get(0).getRes() instanceof HCIServiceResult_OneFieldSearch)) {
            return requests;
        }
        HCIServiceResult_OneFieldSearch res = (HCIServiceResult_OneFieldSearch) result.getSvcResL().get(0).getRes();
        // Location references in each request are indices into this list, and an index outside it
        // throws IndexOutOfBoundsException.
        List<HCILocation> locL = res.getCommon().getLocL();
        DateTime time;

        // Both date and time must be present; if either is missing, the no-arg DateTime is used
        // instead.
        if (res.getOutDate() != null && res.getOutTime() != null) {
            int days = HciUtils.parseDate(res.getOutDate()).getDaysSince1980();
            int minutes = HciUtils.parseTime(res.getOutTime());
            time = new DateTime(days, minutes);
        } else {
            time = new DateTime();
        }

        // Every request produced shares the same time instance.
        for (HCIOneFieldSearchRequest request : res.getReqL()) {
            // Depends only on res, so all requests get the same flag; a null or non-DEP out mode
            // gives false.
            boolean departure = HCILocationDataType.DEP.equals(res.getOutMode());
            if (HCIOneFieldSearchRequestType.CON.equals(request.getType())) {
                if (request.getArrLocRefL().size() == 0 || request.getDepLocRefL().size() == 0)
                    continue;
                // Cartesian product with arrival as the outer loop; 2 arrival and 3 departure refs
                // give 6 JourneyRequests.
                for (int i : request.getArrLocRefL()) {
                    for (int k : request.getDepLocRefL()) {
                        Location2 arrLoc = locationParser.fromHciLocation(locL.get(i), res.getCommon());
                        Location2 depLoc = locationParser.fromHciLocation(locL.get(k), res.getCommon());
                        // The constructor takes departure first, then arrival.
                        JourneyRequest query = new JourneyRequest(depLoc, arrLoc, time, departure);
                        requests.add(query);
                    }
                }
            } else if (HCIOneFieldSearchRequestType.STB.equals(request.getType()) || HCIOneFieldSearchRequestType.STB_DEP.equals(request.getType())) {
                if (request.getDepLocRefL().size() == 0)
                    continue;
                for (int k : request.getDepLocRefL()) {
                    Location2 depStation = locationParser.fromHciLocation(locL.get(k), res.getCommon());
                    DestinationSearchParams bp = new DestinationSearchParams(depStation, time, departure);
                    requests.add(bp);
                }
            } else if (HCIOneFieldSearchRequestType.STB_ARR.equals(request.getType())) {
                if (request.getArrLocRefL().size() == 0)
                    continue;
                for (int i : request.getArrLocRefL()) {
                    Location2 arrStation = locationParser.fromHciLocation(locL.get(i), res.getCommon());
                    DestinationSearchParams bp = new DestinationSearchParams(arrStation, time, departure);
                    requests.add(bp);
                }
            }
        }
        return requests;
    }

}
