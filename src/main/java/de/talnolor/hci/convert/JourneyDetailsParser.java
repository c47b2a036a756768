/*
 * Casts the first service result of an HCI response to journey details and wraps it in an
 * HciJourneyData section, returning null whenever the lookup, cast or wrapping throws.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.Section;
import de.talnolor.data.connection.HciJourneyData;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

public class JourneyDetailsParser {

    public Section getJourneyDetails(HCIResult result) {
        HciJourneyData jnyDetails = null;
        try {
            HCIServiceResult_JourneyDetails journeyDetails = (HCIServiceResult_JourneyDetails)
                    result.getSvcResL().get(0).getRes();
            jnyDetails = new HciJourneyData(journeyDetails);
        } catch (Throwable t) {
        }
        return jnyDetails;
    }


}
