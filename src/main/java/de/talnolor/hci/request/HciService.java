package de.talnolor.hci.request;

import de.talnolor.data.Journey;
import de.talnolor.data.connection.HciUtils;
import de.talnolor.data.request.search.SearchRequest;
import de.talnolor.hci.convert.JourneyConverter;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_JourneyGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_JourneyMatch;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds the journey requests of a SearchRequest and hands out the client that runs them and
 * turns the answer into journeys. The live map asks for the journeys on their way inside its
 * bounds (buildConnectionRequest), or for those of the connection it follows (buildTourRequest);
 * buildJourneyRequest looks journeys up by name.
 */
public class HciService extends BaseRequestBuilder {

    private final Client client = new Client();

    public HciService(String appId, String checksumSalt, InfoTexts infoTexts, OptionFlags optionFlags,
            MarkerInfo markerInfo) {
        super(appId, checksumSalt, infoTexts, optionFlags, markerInfo, null);
    }

    public Client getClient() {
        return client;
    }

    /**
     * Journeys inside the request's bounds at its time (JOURNEY_GEO_POS), with their path from
     * that time over the past and future windows.
     */
    public HCIRequest buildConnectionRequest(SearchRequest request) {
        return buildRequest(frames(geoPosFrame(request, null)));
    }

    /**
     * Like buildConnectionRequest, restricted to the journeys of the connection the request
     * follows, named by its reconstruction key.
     */
    public HCIRequest buildTourRequest(SearchRequest request) {
        HCIJourneyFilter tour = new HCIJourneyFilter();
        tour.setType(HCIJourneyFilterType.CTX_RECON);
        tour.setMode(HCIJourneyFilterMode.INC);
        tour.setValue(request.getTour().getReconstructionKey());
        return buildRequest(frames(geoPosFrame(request, tour)));
    }

    /**
     * Journeys named like the request's start name (JOURNEY_MATCH), on its date and around its
     * time unless the request ignores them.
     */
    public HCIRequest buildJourneyRequest(SearchRequest request) {
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.JOURNEY_MATCH);

        HCIServiceRequest_JourneyMatch match = new HCIServiceRequest_JourneyMatch();
        match.setInput(request.getStartName());
        if (!request.isDateIgnored() && request.getDate() != null) {
            match.setDate(HciUtils.formatDate(request.getDate()));
        }
        if (!request.isTimeIgnored() && request.getTime() != null) {
            match.setTime(HciUtils.formatTime(request.getTime()));
        }
        if (request.getUicFilter() != null) {
            match.getJnyFltrL().add(filter(HCIJourneyFilterType.UIC, request.getUicFilter()));
        }
        frame.setReq(match);
        return buildRequest(frames(frame));
    }

    private HCIServiceRequestFrame geoPosFrame(SearchRequest request, HCIJourneyFilter extra) {
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.JOURNEY_GEO_POS);

        HCIServiceRequest_JourneyGeoPos geoPos = new HCIServiceRequest_JourneyGeoPos();
        HCIGeoRect rect = new HCIGeoRect();
        rect.setLlCrd(coord(request.getMinLongitude(), request.getMinLatitude()));
        rect.setUrCrd(coord(request.getMaxLongitude(), request.getMaxLatitude()));
        geoPos.setRect(rect);
        if (request.getTime() != null) {
            geoPos.setDate(HciUtils.formatDate(request.getTime()));
            geoPos.setTime(HciUtils.formatTime(request.getTime()));
        }
        if (request.getLimit() > 0) {
            geoPos.setMaxJny(request.getLimit());
        }
        geoPos.setPerSize(request.getPastWindow() + request.getFutureWindow());
        geoPos.setOnlyRT(request.isOnlyRealtime());

        List<HCIJourneyFilter> filters = geoPos.getJnyFltrL();
        if (request.getProductMask() != null) {
            HCIJourneyFilter products = filter(HCIJourneyFilterType.PROD, request.getProductMask());
            products.setMode(HCIJourneyFilterMode.BIT);
            filters.add(products);
        }
        if (request.getStation() != null) {
            filters.add(filter(HCIJourneyFilterType.STATIONS, request.getStation()));
        }
        if (request.getUicFilter() != null) {
            filters.add(filter(HCIJourneyFilterType.UIC, request.getUicFilter()));
        }
        if (request.getJourney() != null) {
            filters.add(filter(HCIJourneyFilterType.JID, request.getJourney().getId()));
        }
        if (extra != null) {
            filters.add(extra);
        }
        frame.setReq(geoPos);
        return frame;
    }

    private static HCIJourneyFilter filter(HCIJourneyFilterType type, String value) {
        HCIJourneyFilter filter = new HCIJourneyFilter();
        filter.setType(type);
        filter.setMode(HCIJourneyFilterMode.INC);
        filter.setValue(value);
        return filter;
    }

    private static HCICoord coord(int x, int y) {
        HCICoord coord = new HCICoord();
        coord.setX(x);
        coord.setY(y);
        return coord;
    }

    private static List<HCIServiceRequestFrame> frames(HCIServiceRequestFrame frame) {
        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();
        frames.add(frame);
        return frames;
    }

    /**
     * Runs a prepared HCI call and hands back the journeys of its answer, ordered as
     * JourneyConverter orders them.
     */
    public static class Client {

        private final JourneyConverter converter = new JourneyConverter();

        public List<Journey> execute(Callable<HCIResult> call) throws Exception {
            return converter.convertJourneys(call.call());
        }
    }
}
