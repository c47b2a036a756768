package de.talnolor.hci.request;

import de.talnolor.hci.convert.LineDetailsConverter;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_LineDetails;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds LINE_DETAILS requests and hands out the converter for their results.
 */
public class HciParserFactory extends BaseRequestBuilder {

    public HciParserFactory(String appId, String checksumSalt, InfoTexts infoTexts, OptionFlags optionFlags,
            MarkerInfo markerInfo) {
        super(appId, checksumSalt, infoTexts, optionFlags, markerInfo, null);
    }

    /**
     * Returns a new converter on every call.
     */
    public LineDetailsConverter createConverter() {
        return new LineDetailsConverter();
    }

    /**
     * Asks for the details of one line, with its journeys when getJourneys is set. The request
     * names the line by its id alone, so the operator id is not sent. A null line id gives null.
     */
    public HCIRequest buildRequest(String lineId, String operatorId, boolean getJourneys) {
        if (lineId == null) {
            return null;
        }
        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.LINE_DETAILS);

        HCIServiceRequest_LineDetails request = new HCIServiceRequest_LineDetails();
        request.setLineId(lineId);
        request.setGetJourneys(getJourneys);

        frame.setReq(request);
        frames.add(frame);
        return buildRequest(frames);
    }
}
