/*
 * Puts one JOURNEY_DETAILS request into a single frame, sets that frame's config and method from
 * the base class, and lets buildRequest wrap the frame list into the full HCIRequest.
 */
package de.talnolor.net.hci;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails;
import de.talnolor.hci.request.BaseRequestBuilder;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds the JOURNEY_DETAILS request the journey tasks send: one journey by its id, with all its
 * stops and its polyline.
 */
class JourneyDetailsRequestBuilder extends BaseRequestBuilder {

    /**
     * The last base argument is null, whereas the reconstruction builder gets a details config
     * there.
     */
    JourneyDetailsRequestBuilder(String appId, String checksumSalt) {
        super(appId, checksumSalt, new InfoTexts(), new OptionFlags(), new MarkerInfo(), null);
    }

    HCIRequest buildJourneyDetailsRequest(String jid) {
        HCIServiceRequest_JourneyDetails request = new HCIServiceRequest_JourneyDetails();
        request.setJid(jid);
        request.setGetPasslist(true);
        request.setGetPolyline(true);

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.JOURNEY_DETAILS);
        frame.setReq(request);
        // buildRequest takes a list, so the single frame goes into a one-element list.
        // HciJourneyTask reads only the first answer frame, which matches this frame.
        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();
        frames.add(frame);
        return buildRequest(frames);
    }
}
