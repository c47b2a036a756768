/*
 * Builds HCI service requests for location lookups: details for one location, text matching,
 * nearby search around a point or within a rectangle, and the location graph. Each public builder
 * fills one or more HCIServiceRequestFrame objects. Every frame gets a fresh config from
 * createRequestConfig and a method constant, and the frame list is passed to the inherited
 * buildRequest. The ring and rectangle builders share createGeoPosFrame and createGeoStopsFrame.
 * Both of those issue LOC_GEO_POS and differ in whether stops or POIs are asked for and in which
 * filters they add. POI filters can be read from string resources looked up through the stored
 * Context.
 */
package de.talnolor.hci.request;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.Location2;
import de.talnolor.data.connection.HciUtils;
import de.talnolor.data.connectionoptions.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocMatchDataSource;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationField;
import de.talnolor.hci.model.HCILocationFilter;
import de.talnolor.hci.model.HCILocationFilterMode;
import de.talnolor.hci.model.HCILocationFilterType;
import de.talnolor.hci.model.HCILocationInput;
import de.talnolor.hci.model.HCILocationNGrammFilter;
import de.talnolor.hci.model.HCILocationNGrammFilterMode;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;
import de.talnolor.hci.model.HCIServiceRequest_LocGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_LocGraph;
import de.talnolor.hci.model.HCIServiceRequest_LocMatch;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;

import java.util.LinkedList;
import java.util.List;

public class LocationRequestBuilder extends BaseRequestBuilder {

    /**
     * One converter instance serves every builder here to turn Location2 values into HCILocation,
     * and the same instance is handed out by getLocationConverter.
     */
    private LocationConverter locationConverter;
    /**
     * Context and resourcePackageName are read only in createGeoPosFrame, to look up map filter
     * strings by name; neither is null-checked in the constructor.
     */
    private Context context;
    private String resourcePackageName;

    public LocationRequestBuilder(String appId, String checksumSalt, InfoTexts infoTexts, OptionFlags optionFlags,
            MarkerInfo markerInfo, Context context, String resourcePackageName) {
        super(appId, checksumSalt, infoTexts, optionFlags, markerInfo, null);
        locationConverter = new LocationConverter();
        this.context = context;
        this.resourcePackageName = resourcePackageName;
    }

    public LocationConverter getLocationConverter() {
        return locationConverter;
    }

    /**
     * Sends a single LOC_DETAILS frame whose location list holds just the converted location;
     * location is not checked here and goes straight to the converter.
     */
    public HCIRequest buildLocDetailsRequest(Location2 location) {
        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.LOC_DETAILS);

        HCIServiceRequest_LocDetails request = new HCIServiceRequest_LocDetails();

        List<HCILocation> locL = new LinkedList<HCILocation>();
        locL.add(locationConverter.toHciLocation(location));
        request.setLocL(locL);
        frame.setReq(request);
        frames.add(frame);

        return buildRequest(frames);
    }

    /**
     * Matches the origin location against the server. Both options and its origin must be set,
     * else IllegalArgumentException.
     */
    public HCIRequest buildLocMatchRequest(RequestOptions options, boolean isCastingRequest) {
        if (options == null || options.getOrigin() == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.LOC_MATCH);

        HCIServiceRequest_LocMatch request = new HCIServiceRequest_LocMatch();

        HCILocationInput input = new HCILocationInput();
        input.setField(HCILocationField.S);

        HCILocation hciLocation = locationConverter.toHciLocation(options.getOrigin());
        input.setLoc(hciLocation);
        // Caps the result count from app config, with 25 as the default value passed to getInt.
        input.setMaxLoc(BaseAppConfig.getInstance().getInt("LOCATION_SEARCH_MAX_RESULT_COUNT", 25));
        // Filters are appended to the list the input object returns, so the optional filters below
        // land in the input in the order they are tested.
        List<HCILocationFilter> filters = input.getLocFltrL();

        // The area range filter applies only to an untitled origin with both bounds set, -1
        // marking an unset bound. E.g. areaMin 100 and areaMax 200 give startIds "100" and endIds
        // "200".
        if (options.getOrigin().getTitle() == null && options.getOrigin().getAreaMin() != -1 && options.getOrigin()
                .getAreaMax() != -1) {
            HCILocationFilter filterNgr = new HCILocationFilter();
            filterNgr.setType(HCILocationFilterType.NGR);
            HCILocationNGrammFilter locationNGrammFilter = new HCILocationNGrammFilter();
            locationNGrammFilter.setType(HCILocationNGrammFilterMode.SLCT_STNR);
            locationNGrammFilter.setStartIds(String.valueOf(options.getOrigin().getAreaMin()));
            locationNGrammFilter.setEndIds(String.valueOf(options.getOrigin().getAreaMax()));
            filterNgr.setNgramm(locationNGrammFilter);
            filters.add(filterNgr);
        }

        // An area name restricts results by an ATTRL filter in INC mode, whether or not the origin
        // has a title.
        if (options.getOrigin().getAreaName() != null) {
            HCILocationFilter filterInc = new HCILocationFilter();
            filterInc.setType(HCILocationFilterType.ATTRL);
            filterInc.setMode(HCILocationFilterMode.INC);
            filterInc.setValue(options.getOrigin().getAreaName());
            filters.add(filterInc);
        }

        // A via point adds a DIST_PERI n-gram filter on its coordinates, x taken from longitude
        // and y from latitude, both in E6 units.
        if (options.getVia() != null) {
            HCILocationFilter filterNgr = new HCILocationFilter();
            filterNgr.setType(HCILocationFilterType.NGR);
            HCILocationNGrammFilter locationNGrammFilter = new HCILocationNGrammFilter();
            locationNGrammFilter.setType(HCILocationNGrammFilterMode.DIST_PERI);
            HCICoord coord = new HCICoord();
            coord.setX(options.getVia().getLongitudeE6());
            coord.setY(options.getVia().getLatitudeE6());
            locationNGrammFilter.setCrd(coord);
            filterNgr.setNgramm(locationNGrammFilter);
            filters.add(filterNgr);
        }

        request.setInput(input);

        // A titled origin sends its title as cntry and sets the data source to PSF; the same
        // condition kept the area range filter out above.
        if (options.getOrigin().getTitle() != null) {
            request.setCntry(options.getOrigin().getTitle());
            request.setDts(HCILocMatchDataSource.PSF);
        }

        frame.setReq(request);
        frames.add(frame);

        return buildRequest(frames);
    }

    /**
     * Searches around the origin's coordinates; only the origin is checked. The flags value picks
     * the frames: 4 gives a POI frame, 2 a stop frame, 6 both with POIs first (6 - 4 == 2). Any
     * other value leaves the frame list empty.
     */
    public HCIRequest buildGeoRingRequest(RequestOptions options) {
        if (options.getOrigin() == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();

        HCIGeoRing geoRing = new HCIGeoRing();
        HCICoord coord = new HCICoord();
        coord.setX(options.getOrigin().getXCoord());
        coord.setY(options.getOrigin().getYCoord());
        geoRing.setCCrd(coord);

        // maxResults is sent as the ring's maxDist and left unset when 0.
        if (options.getMaxResults() != 0) {
            geoRing.setMaxDist(options.getMaxResults());
        }

        if (options.getFlags() == 4 || options.getFlags() - 4 == 2) { // POIs
            frames.add(createGeoPosFrame(geoRing, null, options));
        }
        if (options.getFlags() == 2 || options.getFlags() - 4 == 2) {
            frames.add(createGeoStopsFrame(geoRing, null, options));
        }

        return buildRequest(frames);
    }

    /**
     * Asks for the location graph of one location, including equivalent locations and pass lists,
     * restricted by a fixed PROD bitmask journey filter.
     */
    public HCIRequest buildLocGraphRequest(Location2 location) {
        if (location == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.LOC_GRAPH);

        HCIServiceRequest_LocGraph request = new HCIServiceRequest_LocGraph();
        List<HCILocation> locL = new LinkedList<HCILocation>();
        locL.add(locationConverter.toHciLocation(location));
        request.setLocL(locL);
        request.setFindAequivalent(true);
        request.setGetPasslist(true);

        List<HCIJourneyFilter> jnyFltrL = new LinkedList<HCIJourneyFilter>();
        HCIJourneyFilter jnyFltr = new HCIJourneyFilter();
        jnyFltr.setType(HCIJourneyFilterType.PROD);
        jnyFltr.setMode(HCIJourneyFilterMode.BIT);
        jnyFltr.setValue("000011111111");
        jnyFltrL.add(jnyFltr);

        request.setJnyFltrL(jnyFltrL);

        frame.setReq(request);
        frames.add(frame);
        return buildRequest(frames);
    }

    // create geoRectRequest
    public HCIRequest buildGeoRectRequest(RequestOptions options) {

        // Departure and arrival are read without checks, so both must be set; departure gives the
        // lower-left corner and arrival the upper-right. Frames are chosen by flags just as in
        // buildGeoRingRequest.
        List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();
        // rectangle
        HCIGeoRect geoRect = new HCIGeoRect();
        HCICoord llCrd = new HCICoord();
        llCrd.setX(options.getDeparture().getLongitudeE6());
        llCrd.setY(options.getDeparture().getLatitudeE6());
        geoRect.setLlCrd(llCrd);
        HCICoord urCrd = new HCICoord();
        urCrd.setX(options.getArrival().getLongitudeE6());
        urCrd.setY(options.getArrival().getLatitudeE6());
        geoRect.setUrCrd(urCrd);


        if (options.getFlags() == 4 || options.getFlags() - 4 == 2) { // POIs
            frames.add(createGeoPosFrame(null, geoRect, options));
        }

        if (options.getFlags() == 2 || options.getFlags() - 4 == 2) {
            frames.add(createGeoStopsFrame(null, geoRect, options));
        }
        return buildRequest(frames);
    }

    /**
     * Builds a POI-only LOC_GEO_POS frame around either a ring or a rectangle. Exactly one of
     * geoRing and geoRect must be non-null; both or neither throws IllegalArgumentException.
     */
    private HCIServiceRequestFrame createGeoPosFrame(HCIGeoRing geoRing, HCIGeoRect geoRect,
            RequestOptions options) {
        //check parameters
        if (!((geoRing == null && geoRect != null) || (geoRing != null && geoRect == null)  )) {
            throw new IllegalArgumentException("illegal combination of geo-references");
        }


        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.LOC_GEO_POS);

        HCIServiceRequest_LocGeoPos request = new HCIServiceRequest_LocGeoPos();
        if (geoRing != null) {
            request.setRing(geoRing);
        } else if (geoRect != null) {
            request.setRect(geoRect);
        }

        if (options.getDateTime() != null) {
            request.setDate(HciUtils.formatDate(options.getDateTime()));
            request.setTime(HciUtils.formatTime(options.getDateTime()));
        }
        // Zoom is taken from startIndex for any value from 0 up, so only a negative value leaves
        // it unset.
        if (options.getStartIndex() >= 0) {

            request.setZoom(options.getStartIndex());
        }
        request.setGetStops(false);
        request.setGetPOIs(true);



        // getValues must not be null. Each value yields at most one filter: when no string
        // resource named haf_map_server_filter_ plus the value exists in resourcePackageName,
        // getIdentifier returns 0 and an ATTRP INC filter with the raw value is added; otherwise
        // the resource text is parsed as a JSON HCILocationFilter.
        if(options.getValues().size()>0){
            Resources res = context.getResources();
            for(String value: options.getValues()){
                int resId = res.getIdentifier("haf_map_server_filter_"+value, "string", resourcePackageName);
                if(resId==0){
                    HCILocationFilter filter = new HCILocationFilter();
                    filter.setType(HCILocationFilterType.ATTRP);
                    filter.setMode(HCILocationFilterMode.INC);
                    filter.setValue(value);

                    request.getLocFltrL().add(filter);
                }
                else{
                    // Any failure reading or parsing the resource is swallowed, so that value adds
                    // no filter and the loop goes on with the next one.
                    try {
                        String filterData = res.getString(resId);
                        Gson gson = new GsonBuilder().create();
                        HCILocationFilter filter = gson.fromJson(filterData, HCILocationFilter.class);
                        request.getLocFltrL().add(filter);
                    }
                    catch (Exception e){}

                }
            }
        }

        // Product classes are added after the value filters, each as an ATTRL INC filter.
        if(options.getProductFilters()!=null){
            for(String prodClass: options.getProductFilters()){
                HCILocationFilter filter = new HCILocationFilter();
                filter.setType(HCILocationFilterType.ATTRL);
                filter.setMode(HCILocationFilterMode.INC);
                filter.setValue(prodClass);

                request.getLocFltrL().add(filter);
            }
        }

        frame.setReq(request);
        return frame;
    }

    /**
     * Stop-only counterpart of createGeoPosFrame with the same exactly-one geo-reference rule; its
     * filters come from changeCount and lineFilters instead of values and productFilters.
     */
    private HCIServiceRequestFrame createGeoStopsFrame(HCIGeoRing geoRing, HCIGeoRect geoRect, RequestOptions options) {
        //check parameters
        if (!((geoRing == null && geoRect != null) || (geoRing != null && geoRect == null)  )) {
            throw new IllegalArgumentException("illegal combination of geo-references");
        }

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.LOC_GEO_POS);

        HCIServiceRequest_LocGeoPos request = new HCIServiceRequest_LocGeoPos();
        if (geoRing != null) {
            request.setRing(geoRing);
        } else if (geoRect != null) {
            request.setRect(geoRect);
        }

        // A nonzero changeCount becomes a PROD INC filter holding its decimal text, e.g. 3 gives
        // "3".
        if(options.getChangeCount() != 0) {
            HCILocationFilter filter = new HCILocationFilter();
            filter.setType(HCILocationFilterType.PROD);
            filter.setMode(HCILocationFilterMode.INC);
            filter.setValue(""+options.getChangeCount());
            request.getLocFltrL().add(filter);
        }

        if(options.getLineFilters() != null) {
            for (String lineFilter: options.getLineFilters()) {
                HCILocationFilter filter = new HCILocationFilter();
                filter.setType(HCILocationFilterType.ATTRL);
                filter.setMode(HCILocationFilterMode.INC);
                filter.setValue(lineFilter);
                request.getLocFltrL().add(filter);
            }
        }

        if (options.getDateTime() != null) {
            request.setDate(HciUtils.formatDate(options.getDateTime()));
            request.setTime(HciUtils.formatTime(options.getDateTime()));
        }
        if (options.getStartIndex() >= 0) {
            request.setZoom(options.getStartIndex());
        }
        // minChangeTime is sent as maxLoc, and only when positive.
        if (options.getMinChangeTime() > 0) {
            request.setMaxLoc(options.getMinChangeTime());
        }
        request.setGetStops(true);
        request.setGetPOIs(false);

        frame.setReq(request);
        return frame;
    }
}
