/*
 * Builds a STATION_BOARD request listing departures or arrivals at a stop. The frame config
 * carries the realtime mode from the search params, and the duration and journey limits come from
 * app config. The stop, direction and product bitmask filter are taken from
 * DestinationSearchParams. A JourneyResultFactory is held for the response, and a
 * LocationConverter turns the board and direction locations into HCI form.
 */
package de.talnolor.hci.request;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.connection.HciUtils;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.hci.convert.JourneyResultFactory;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_StationBoard;
import de.talnolor.hci.model.HCIStationBoardType;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;

import java.util.LinkedList;
import java.util.List;

public class StationBoardRequestBuilder extends BaseRequestBuilder implements HCIServiceRequestBuilder {
    private JourneyResultFactory stationBoardConverter;
    private LocationConverter stopLocationConverter;

    public StationBoardRequestBuilder(String appId, String checksumSalt, InfoTexts infoTexts, OptionFlags optionFlags,
            MarkerInfo markerInfo) {
        super(appId, checksumSalt, infoTexts, optionFlags, markerInfo, null);
        stationBoardConverter = new JourneyResultFactory();
        stopLocationConverter = new LocationConverter();
    }

    public JourneyResultFactory getResultConverter() {
        return stationBoardConverter;
    }

    /**
     * options is required, else IllegalArgumentException; startdate is optional, and when null no
     * date or time is set on the board.
     */
    public HCIRequest createStationTableRequest(DestinationSearchParams options, DateTime startdate) {
        if (options == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        HCIRequest request = createRequest();

        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();

        HCIRequestConfig config = createRequestConfig();
        config.setRtMode(HciUtils.toRtMode(options.getRealtimeMode()));
        frame.setCfg(config);

        frame.setMeth(HCIServiceMethod.STATION_BOARD);
        HCIServiceRequest_StationBoard stationBoard = new HCIServiceRequest_StationBoard();
        if (startdate != null) {
            stationBoard.setDate(HciUtils.formatDate(startdate));
            stationBoard.setTime(HciUtils.formatTime(startdate));
        }
        BaseAppConfig appConfig = BaseAppConfig.getInstance();
        // Both limits default to 0 and are sent only when positive, so a missing key leaves dur
        // and maxJny unset.
        int duration = appConfig.getInt("STATIONTABLE_REQUEST_MAX_DURATION", 0);
        int maxCount = appConfig.getInt("STATIONTABLE_REQUEST_MAX_JOURNEY", 0);
        if (duration > 0) {
            stationBoard.setDur(duration);
        }
        if (maxCount > 0) {
            stationBoard.setMaxJny(maxCount);
        }
        stationBoard.setType(options.isDeparture() ? HCIStationBoardType.DEP : HCIStationBoardType.ARR);
        // The board location is set only when the start location has a coordinate string.
        if (options.getStartLocation() != null && options.getStartLocation().getCoordString() != null) {
            stationBoard.setStbLoc(stopLocationConverter.toHciLocation(options.getStartLocation()));
        }
        List<HCIJourneyFilter> jnyFltrL = new LinkedList<HCIJourneyFilter>();
        // A product bitmask filter is added only for a non-empty products field; the journey
        // filter list is set either way, possibly empty.
        if (options.getProductsField() != null && options.getProductsField().length() > 0) {
            HCIJourneyFilter jnyFlt = new HCIJourneyFilter();
            jnyFlt.setType(HCIJourneyFilterType.PROD);
            jnyFlt.setMode(HCIJourneyFilterMode.BIT);
            jnyFlt.setValue(options.getProductsField());
            jnyFltrL.add(jnyFlt);
        }
        stationBoard.setJnyFltrL(jnyFltrL);
        // Only the first destination becomes the direction, so a non-null destinations array must
        // hold at least one entry.
        if (options.getDestinations() != null) {
            stationBoard.setDirLoc(stopLocationConverter.toHciLocation(options.getDestinations()[0]));
        }
        // stbFltrEquiv is set to true only when filtering is enabled; otherwise it is left unset.
        if(options.getFilterEnabled()) {
        	stationBoard.setStbFltrEquiv(true);
        }

        frame.setReq(stationBoard);
        frames.add(frame);
        request.setSvcReqL(frames);

        return request;
    }
}
