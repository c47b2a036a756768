/*
 * Builds a RECONSTRUCTION request that has the server rebuild a journey from the context held in
 * the JourneyRequest's VN parameter. The frame config carries the request's realtime mode. The
 * passlist, polyline, tariff and eco flags come from the inherited options object. A parser is
 * created once in the constructor and exposed for reading the matching response.
 */
package de.talnolor.hci.request;

import de.talnolor.data.connection.HciUtils;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.hci.config.HciConfig;
import de.talnolor.hci.convert.ReconstructionParser;
import de.talnolor.hci.model.HCIReconstructionBehaviour;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_Reconstruction;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;

import java.util.LinkedList;
import java.util.List;

public class ReconstructionRequestBuilder extends BaseRequestBuilder {

    private ReconstructionParser reconstructionConverter;

    public ReconstructionRequestBuilder(String appId, String checksumSalt, InfoTexts infoTexts,
            OptionFlags optionFlags, MarkerInfo markerInfo, HciConfig hciConfig) {
        super(appId, checksumSalt, infoTexts, optionFlags, markerInfo, hciConfig);
        reconstructionConverter = new ReconstructionParser();
    }

    public ReconstructionParser getReconstructionConverter() {
        return reconstructionConverter;
    }

    /**
     * Both request and its VN parameter must be non-null, else IllegalArgumentException. The frame
     * list is set directly on the request from createRequest.
     */
    public HCIRequest buildReconstructionRequest(JourneyRequest request) {
        if (request == null || request.getVnParameter() == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        HCIRequest hciRequest = createRequest();
        List<HCIServiceRequestFrame> serviceRequests = new LinkedList<HCIServiceRequestFrame>();

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();

        HCIRequestConfig cfg = createRequestConfig();
        cfg.setRtMode(HciUtils.toRtMode(request.getRealtimeMode()));
        frame.setCfg(cfg);
        frame.setMeth(HCIServiceMethod.RECONSTRUCTION);

        HCIServiceRequest_Reconstruction reconstruct = new HCIServiceRequest_Reconstruction();
        reconstruct.setCtxRecon(request.getVnParameter());
        // A tariff sub-request is attached only when tariff data is asked for; the same flag is
        // also sent as getTariff below.
        if (options.isGetTariff()) {
            reconstruct.setTrfReq(createTariffRequest());
        }

        reconstruct.setGetPasslist(options.isGetPasslist());
        reconstruct.setGetPolyline(options.isGetPolyline());
        reconstruct.setGetTariff(options.isGetTariff());
        reconstruct.setGetEco(options.isGetEco());
        // Partial refresh sets the reconstruction behaviour to AR; otherwise rBhv is left unset.
        if (request.isAllowPartialRefresh()) {
            reconstruct.setRBhv(HCIReconstructionBehaviour.AR);
        }

        frame.setReq(reconstruct);
        serviceRequests.add(frame);

        hciRequest.setSvcReqL(serviceRequests);
        return hciRequest;
    }

}
