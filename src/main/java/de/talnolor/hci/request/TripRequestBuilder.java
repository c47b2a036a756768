/*
 * Builds HCI journey-search requests from a JourneyRequest. createTripRequest and
 * createTripRequestWithContext pass null for the arguments they lack and delegate to
 * createTripRequestFull. That method builds a single TRIP_SEARCH frame, or hands off to
 * buildSearchOnTripRequest for a SEARCH_ON_TRIP frame when the request carries a VN parameter or a
 * train journey id. Both paths call fillConnectionRequest, which fills locations, change-time
 * limits, journey filters and GIS filters. It reads per-variant keys such as
 * "<variant>_RP_JNY_FILTER_TYPE_0" from the BaseAppConfig singleton, and the add*Filters helpers
 * append to the two filter lists in a fixed order.
 */
package de.talnolor.hci.request;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.connection.HciUtils;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.converter.RequestHelper;
import de.talnolor.hci.model.HCIAntiViaLocation;
import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIGisFilterMode;
import de.talnolor.hci.model.HCIGisFilterType;
import de.talnolor.hci.model.HCIGisProfile;
import de.talnolor.hci.model.HCIGisType;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationData;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIPTSearchMode;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCISearchOnTripMode;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_ConnectionData;
import de.talnolor.hci.model.HCIServiceRequest_SearchOnTrip;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.hci.model.HCIViaLocation;
import de.talnolor.hci.options.RequestOptions;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;
import de.talnolor.utils.TextCodec;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TripRequestBuilder extends BaseRequestBuilder {
    /**
     * Every conversion of start, target, via, anti-via, train departure and preferred locations
     * goes through this single converter instance.
     */
    private LocationConverter locationConverter = new LocationConverter();
    private RequestHelper requestHelper = new RequestHelper();

    public TripRequestBuilder(String appId, String checksumSalt, InfoTexts infoTexts, OptionFlags optionFlags, MarkerInfo markerInfo, RequestOptions requestOptions) {
        super(appId, checksumSalt, infoTexts, optionFlags, markerInfo, requestOptions);
    }

    public RequestHelper getRequestHelper() {
        return this.requestHelper;
    }

    /**
     * Shared by both search kinds, so anything set here reaches TRIP_SEARCH and SEARCH_ON_TRIP
     * alike. Only TripSearch-specific options are guarded by the instanceof check below. The
     * caller must already have created the request object; this method only sets fields on it.
     */
    private void fillConnectionRequest(HCIServiceRequest_ConnectionData hCIServiceRequest_ConnectionData, JourneyRequest journeyRequest) {
        // Both public entry points reach this check, but createTripRequestFull already rejects
        // null before getting here.
        if (journeyRequest == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }
        BaseAppConfig appConfig = BaseAppConfig.getInstance();
        LinkedList depLocations = new LinkedList();
        HCILocation hciLocation = this.locationConverter.toHciLocation(journeyRequest.getStartLocation());
        // The variant is tested as a substring of the literal "PR,BR,KR", and a match forces the
        // converted start location's type to A. buildSearchOnTripRequest repeats this rule for the
        // train departure location.
        if (journeyRequest.getRequestVariant() != null && "PR,BR,KR".contains(journeyRequest.getRequestVariant())) {
            hciLocation.setType(HCILocationType.A);
        }
        depLocations.add(hciLocation);
        // Departure and arrival are each sent as a one-element list.
        hCIServiceRequest_ConnectionData.setDepLocL(depLocations);
        LinkedList arrLocations = new LinkedList();
        arrLocations.add(this.locationConverter.toHciLocation(journeyRequest.getTarget()));
        hCIServiceRequest_ConnectionData.setArrLocL(arrLocations);
        // Both outFrwd and retFrwd follow the same isDeparture flag, so outbound and return
        // direction never differ.
        hCIServiceRequest_ConnectionData.setOutFrwd(journeyRequest.isDeparture());
        hCIServiceRequest_ConnectionData.setRetFrwd(journeyRequest.isDeparture());
        hCIServiceRequest_ConnectionData.setEconomic(journeyRequest.isCheapConnection());
        hCIServiceRequest_ConnectionData.setIndoor(journeyRequest.isIndoor());
        if (hCIServiceRequest_ConnectionData instanceof HCIServiceRequest_TripSearch) {
            String connectionGroupMode = BaseAppConfig.getInstance().getString("CONNECTION_GROUP_MODE", "");
            // Both conditions are required: the USE_SERVER_CONNECTION_GROUPS flag, and a
            // CONNECTION_GROUP_MODE containing either token. For example, the flag true with mode
            // "EXPANDABLE_GROUPS" sets getConGroups, while the flag false leaves it untouched
            // whatever the mode.
            if (BaseAppConfig.getInstance().getBoolean("USE_SERVER_CONNECTION_GROUPS", false) && (connectionGroupMode.contains("TABBED_GROUPS") || connectionGroupMode.contains("EXPANDABLE_GROUPS"))) {
                ((HCIServiceRequest_TripSearch) hCIServiceRequest_ConnectionData).setGetConGroups(true);
            }
        }
        LinkedList viaLocations = new LinkedList();
        for (int i = 0; i < BaseAppConfig.getInstance().getPlatformId(); i++) {
            Location2 viaLocation = journeyRequest.getViaLocation(i);
            // Null entries are skipped, and each kept via location gets the duration stored under
            // its own index.
            if (viaLocation != null) {
                HCIViaLocation hCIViaLocation = new HCIViaLocation();
                hCIViaLocation.setLoc(this.locationConverter.toHciLocation(viaLocation));
                viaLocations.add(hCIViaLocation);
                hCIViaLocation.setMin(journeyRequest.getViaDuration(i));
            }
        }
        // An empty list leaves viaLocL unset instead of sending an empty list. The anti-via list
        // below follows the same rule.
        if (viaLocations.size() > 0) {
            hCIServiceRequest_ConnectionData.setViaLocL(viaLocations);
        }
        LinkedList antiViaLocations = new LinkedList();
        for (int i = 0; i < BaseAppConfig.getInstance().getDisplayDensity(); i++) {
            Location2 antiViaLocation = journeyRequest.getAntiViaLocation(i);
            if (antiViaLocation != null) {
                HCIAntiViaLocation hCIAntiViaLocation = new HCIAntiViaLocation();
                hCIAntiViaLocation.setLoc(this.locationConverter.toHciLocation(antiViaLocation));
                antiViaLocations.add(hCIAntiViaLocation);
            }
        }
        if (antiViaLocations.size() > 0) {
            hCIServiceRequest_ConnectionData.setAntiViaLocL(antiViaLocations);
        }
        // Each limit is sent only when it differs from its "not set" value: 0 for minimum change
        // time, 100 for change speed, anything not positive for supplementary change time, and -1
        // for the maximum change count.
        if (journeyRequest.getMinChangeTime() != 0) {
            hCIServiceRequest_ConnectionData.setMinChgTime(journeyRequest.getMinChangeTime());
        }
        if (journeyRequest.getChangeSpeed() != 100) {
            hCIServiceRequest_ConnectionData.setExtChgTime(journeyRequest.getChangeSpeed());
        }
        if (journeyRequest.getSupplChangeTime() > 0) {
            hCIServiceRequest_ConnectionData.setSupplChgTime(journeyRequest.getSupplChangeTime());
        }
        if (journeyRequest.getMaxChangeCount() != -1) {
            hCIServiceRequest_ConnectionData.setMaxChg(journeyRequest.getMaxChangeCount());
        }
        // This runs after the maxChangeCount step so a direct connection always wins. For example,
        // maxChangeCount 3 with isDirectConnection true ends with maxChg 0.
        if (journeyRequest.isDirectConnection()) {
            hCIServiceRequest_ConnectionData.setMaxChg(0);
        }
        // The negated expression is true only when a variant is set and its "_RP_IV" key exists.
        // Otherwise getIV is not touched; the "_RP_PT" check below works the same way.
        if (!(journeyRequest.getRequestVariant() == null || !appConfig.hasKey(journeyRequest.getRequestVariant() + "_RP_IV"))) {
            hCIServiceRequest_ConnectionData.setGetIV(appConfig.getBoolean(journeyRequest.getRequestVariant() + "_RP_IV", false));
        }
        if (!(journeyRequest.getRequestVariant() == null || !appConfig.hasKey(journeyRequest.getRequestVariant() + "_RP_PT"))) {
            hCIServiceRequest_ConnectionData.setGetPT(appConfig.getBoolean(journeyRequest.getRequestVariant() + "_RP_PT", false));
        }
        LinkedList journeyFilters = new LinkedList();
        // This becomes true only when a variant-configured filter has type PROD, and it then
        // suppresses the filter built from the products field.
        boolean hasProductFilter = false;
        if (journeyRequest.isCheapConnection()) {
            HCIJourneyFilter hCIJourneyFilter = new HCIJourneyFilter();
            hCIJourneyFilter.setType(HCIJourneyFilterType.BC);
            hCIJourneyFilter.setMode(HCIJourneyFilterMode.INC);
            journeyFilters.add(hCIJourneyFilter);
        }
        // Journey filters configured per request variant replace the default ones
        if (!(journeyRequest.getRequestVariant() == null || !appConfig.hasKey(journeyRequest.getRequestVariant() + "_RP_JNY_FILTER_TYPE_0"))) {
            // Clearing drops the BC filter added for cheap connections, so a variant with
            // configured filters never sends it unless it configures it itself.
            journeyFilters.clear();
            int filterIndex = 0;
            // Indices are read consecutively from 0 and the loop stops at the first missing key.
            // For example, keys for _0, _1 and _3 yield two filters, and _3 is never read.
            while (appConfig.hasKey(journeyRequest.getRequestVariant() + "_RP_JNY_FILTER_TYPE_" + filterIndex)) {
                HCIJourneyFilter configuredFilter = new HCIJourneyFilter();
                configuredFilter.setType(HCIJourneyFilterType.fromValue(appConfig.getString(journeyRequest.getRequestVariant() + "_RP_JNY_FILTER_TYPE_" + filterIndex, null)));
                if (configuredFilter.getType() == HCIJourneyFilterType.PROD) {
                    hasProductFilter = true;
                }
                configuredFilter.setMode(HCIJourneyFilterMode.fromValue(appConfig.getString(journeyRequest.getRequestVariant() + "_RP_JNY_FILTER_MODE_" + filterIndex, null)));
                configuredFilter.setValue(appConfig.getString(journeyRequest.getRequestVariant() + "_RP_JNY_FILTER_VALUE_" + filterIndex, null));
                journeyFilters.add(configuredFilter);
                filterIndex++;
            }
        }
        // The product bit field is sent as a PROD/BIT filter unless a configured filter already
        // supplied PROD, or the field is null or empty.
        if (!hasProductFilter && journeyRequest.getProductsField() != null && journeyRequest.getProductsField().length() > 0) {
            HCIJourneyFilter productFilter = new HCIJourneyFilter();
            productFilter.setType(HCIJourneyFilterType.PROD);
            productFilter.setMode(HCIJourneyFilterMode.BIT);
            productFilter.setValue(journeyRequest.getProductsField());
            journeyFilters.add(productFilter);
        }
        if (appConfig.getBoolean("BAIM_ENABLED", false)) {
            String[] stringArray = appConfig.getStringArray("BAIM_META_FILTERS", "");
            // getBaim() selects an entry of the comma-free config array. An index past the end, or
            // an empty entry, adds no META filter.
            if (stringArray.length > journeyRequest.getBaim() && !"".equals(stringArray[journeyRequest.getBaim()])) {
                HCIJourneyFilter metaFilter = new HCIJourneyFilter();
                metaFilter.setType(HCIJourneyFilterType.META);
                metaFilter.setMode(HCIJourneyFilterMode.INC);
                metaFilter.setMeta(stringArray[journeyRequest.getBaim()]);
                journeyFilters.add(metaFilter);
            }
        }
        if (appConfig.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false) && journeyRequest.getJourneyFilterLines() != null) {
            HCIJourneyFilter lineFilter = new HCIJourneyFilter();
            lineFilter.setType(HCIJourneyFilterType.LINE);
            // The same joined line list is used either as an include list or as an exclude list,
            // depending on isJourneyFilterLinesInclude.
            lineFilter.setMode(journeyRequest.isJourneyFilterLinesInclude() ? HCIJourneyFilterMode.INC : HCIJourneyFilterMode.EXC);
            // Lines are sent as one comma-separated value, for example lines ["1","S2"] become
            // "1,S2".
            lineFilter.setValue(TextCodec.join(journeyRequest.getJourneyFilterLines(), ","));
            journeyFilters.add(lineFilter);
        }
        // The transport attribute filters are added only for indoor requests.
        // addFeatureJourneyFilters below runs regardless of the indoor flag.
        if (journeyRequest.isIndoor()) {
            addTransportAttributeFilters(journeyFilters, journeyRequest);
        }
        // The final journey filter order is: BC or configured filters, PROD, BAIM META, LINE,
        // indoor attributes, defined filters, then feature filters.
        addCustomJourneyFilters(journeyFilters, journeyRequest);
        addFeatureJourneyFilters(journeyFilters, journeyRequest);
        hCIServiceRequest_ConnectionData.setJnyFltrL(journeyFilters);
        LinkedList gisFilters = new LinkedList();
        // GIS filters configured per request variant
        if (!(journeyRequest.getRequestVariant() == null || !appConfig.hasKey(journeyRequest.getRequestVariant() + "_RP_FILTER_TYPE_0"))) {
            int filterIndex = 0;
            while (appConfig.hasKey(journeyRequest.getRequestVariant() + "_RP_FILTER_TYPE_" + filterIndex)) {
                HCIGisFilter hCIGisFilter = new HCIGisFilter();
                hCIGisFilter.setType(HCIGisFilterType.fromValue(appConfig.getString(journeyRequest.getRequestVariant() + "_RP_FILTER_TYPE_" + filterIndex, null)));
                hCIGisFilter.setMode(HCIGisFilterMode.fromValue(appConfig.getString(journeyRequest.getRequestVariant() + "_RP_FILTER_MODE_" + filterIndex, null)));
                hCIGisFilter.setMeta(appConfig.getString(journeyRequest.getRequestVariant() + "_RP_FILTER_META_" + filterIndex, null));
                gisFilters.add(hCIGisFilter);
                filterIndex++;
            }
        }
        // GIS filters are appended in the order configured, walk, bike, car, then saved profile.
        // The server receives them in this list order.
        addWalkFilters(gisFilters, journeyRequest);
        addBikeFilters(gisFilters, journeyRequest);
        addCarFilters(gisFilters, journeyRequest);
        addSavedProfileFilter(gisFilters, journeyRequest);
        hCIServiceRequest_ConnectionData.setGisFltrL(gisFilters);
        // createTariffRequest and options are inherited from the base builder, and getTariff below
        // mirrors the same option.
        if (this.options.isGetTariff()) {
            hCIServiceRequest_ConnectionData.setTrfReq(createTariffRequest());
        }
        if (journeyRequest.isUnsharpSearch()) {
            hCIServiceRequest_ConnectionData.setUshrp(true);
        }
        // A non-null forward flag on the request overrides the option default for passlists, and
        // the backward flag likewise overrides it for polylines.
        if (journeyRequest.getForwardFlag() != null) {
            hCIServiceRequest_ConnectionData.setGetPasslist(journeyRequest.getForwardFlag());
        } else {
            hCIServiceRequest_ConnectionData.setGetPasslist(this.options.isGetPasslist());
        }
        if (journeyRequest.getBackwardFlag() != null) {
            hCIServiceRequest_ConnectionData.setGetPolyline(journeyRequest.getBackwardFlag());
        } else {
            hCIServiceRequest_ConnectionData.setGetPolyline(this.options.isGetPolyline());
        }
        hCIServiceRequest_ConnectionData.setGetTariff(this.options.isGetTariff());
        hCIServiceRequest_ConnectionData.setGetEco(this.options.isGetEco());
        if (journeyRequest.getStartPosition() != null) {
            // Every branch returns, so when a start position is set the method ends here. Any step
            // added after this if block would be skipped whenever getStartPosition() is non-null.
            switch (journeyRequest.getStartPosition()) {
                case FIRST:
                    hCIServiceRequest_ConnectionData.setPt(HCIPTSearchMode.FRST);
                    return;
                case LAST:
                    hCIServiceRequest_ConnectionData.setPt(HCIPTSearchMode.LAST);
                    return;
                default:
                    return;
            }
        }
    }

    // Defined filters have the form "J:<type>:<mode>:<value>"
    private void addCustomJourneyFilters(List<HCIJourneyFilter> list, JourneyRequest journeyRequest) {
        // Each entry is split on ":", so "J:PROD:BIT:1" gives type PROD, mode BIT and value "1".
        // An entry with fewer than four parts throws ArrayIndexOutOfBoundsException, and any text
        // after a fourth colon is dropped.
        for (String definedFilter : journeyRequest.getDefinedFilters()) {
            String[] split = definedFilter.split(":");
            HCIJourneyFilter hCIJourneyFilter = new HCIJourneyFilter();
            switch (split[0]) {
                case "J":
                    HCIJourneyFilterType fromValue = HCIJourneyFilterType.fromValue(split[1]);
                    hCIJourneyFilter.setType(fromValue);
                    // A META filter takes its meta from the fourth part and gets no mode, so the
                    // third part is ignored for META.
                    if (fromValue == HCIJourneyFilterType.META) {
                        hCIJourneyFilter.setMeta(split[3]);
                    } else {
                        hCIJourneyFilter.setMode(HCIJourneyFilterMode.fromValue(split[2]));
                        hCIJourneyFilter.setValue(split[3]);
                    }
                    list.add(hCIJourneyFilter);
                    break;
                default:
                    // Any prefix other than "J" aborts the whole request build, not just this
                    // entry.
                    throw new IllegalArgumentException("Invalid defined filter! Filter-type unknown. Filter was " + definedFilter);
            }
        }
    }

    private void addTransportAttributeFilters(List<HCIJourneyFilter> list, JourneyRequest journeyRequest) {
        // isUseElevator alone adds both the "TR" and the "RT" exclusions.
        if (journeyRequest.isDisableStairs() || journeyRequest.isUseElevator()) {
            HCIJourneyFilter stairsFilter = new HCIJourneyFilter();
            stairsFilter.setType(HCIJourneyFilterType.ATTRF);
            stairsFilter.setMode(HCIJourneyFilterMode.EXC);
            stairsFilter.setValue("TR");
            list.add(stairsFilter);
        }
        if (journeyRequest.isDisableEscalator() || journeyRequest.isUseElevator()) {
            HCIJourneyFilter escalatorFilter = new HCIJourneyFilter();
            escalatorFilter.setType(HCIJourneyFilterType.ATTRF);
            escalatorFilter.setMode(HCIJourneyFilterMode.EXC);
            escalatorFilter.setValue("RT");
            list.add(escalatorFilter);
        }
    }

    /**
     * With fallbackOnly false, a disabled profile of the given type is added for both mode T and
     * mode FB; with true, only the FB entry is added. Within this class it is only called with
     * false, for walking.
     */
    private void addDisabledGisProfiles(HCIGisType hCIGisType, boolean fallbackOnly, List<HCIGisFilter> list) {
        if (!fallbackOnly) {
            HCIGisFilter tModeFilter = new HCIGisFilter();
            tModeFilter.setType(HCIGisFilterType.P);
            tModeFilter.setMode(HCIGisFilterMode.T);
            HCIGisProfile tModeProfile = new HCIGisProfile();
            tModeProfile.setEnabled(false);
            tModeProfile.setType(hCIGisType);
            tModeFilter.setProfile(tModeProfile);
            list.add(tModeFilter);
        }
        HCIGisFilter fbModeFilter = new HCIGisFilter();
        fbModeFilter.setType(HCIGisFilterType.P);
        fbModeFilter.setMode(HCIGisFilterMode.FB);
        HCIGisProfile fbModeProfile = new HCIGisProfile();
        fbModeProfile.setEnabled(false);
        fbModeProfile.setType(hCIGisType);
        fbModeFilter.setProfile(fbModeProfile);
        list.add(fbModeFilter);
    }

    private void addWalkFilters(List<HCIGisFilter> list, JourneyRequest journeyRequest) {
        // The mode stays U for any variant not matched below. In mode U, no max distance, speed or
        // meta filter is produced for walking.
        HCIGisFilterMode hCIGisFilterMode = HCIGisFilterMode.U;
        boolean profileEmpty = true;
        // When a bike replaces walking, no walk filter is added at all; addBikeFilters then
        // contributes the "bike_only" filter instead.
        if (!journeyRequest.isBikeReplacesWalk()) {
            if (!journeyRequest.isWalkAllowed()) {
                // With walking disallowed, walking is switched off through disabled F profiles in
                // both T and FB modes.
                addDisabledGisProfiles(HCIGisType.F, false, list);
            } else {
                // A null variant is treated like "OV" and "DEFAULT", giving mode FB.
                if ("OV".equals(journeyRequest.getRequestVariant()) || journeyRequest.getRequestVariant() == null || "DEFAULT".equals(journeyRequest.getRequestVariant())) {
                    hCIGisFilterMode = HCIGisFilterMode.FB;
                } else if ("FOOT".equals(journeyRequest.getRequestVariant())) {
                    hCIGisFilterMode = HCIGisFilterMode.T;
                } else if ("BR".equals(journeyRequest.getRequestVariant()) || "PR".equals(journeyRequest.getRequestVariant()) || "KR".equals(journeyRequest.getRequestVariant())) {
                    hCIGisFilterMode = HCIGisFilterMode.B;
                }
                HCIGisFilter profileFilter = new HCIGisFilter();
                profileFilter.setType(HCIGisFilterType.P);
                profileFilter.setMode(hCIGisFilterMode);
                HCIGisProfile hCIGisProfile = new HCIGisProfile();
                hCIGisProfile.setType(HCIGisType.F);
                hCIGisProfile.setEnabled(true);
                // A max foot path of -1 or 1 is never sent, and neither is one in mode U or T. For
                // example, 2000 with variant "BR" (mode B) sets maxdist 2000.
                if (journeyRequest.getMaxFootPath() != -1 && journeyRequest.getMaxFootPath() != 1 && hCIGisFilterMode != HCIGisFilterMode.U && hCIGisFilterMode != HCIGisFilterMode.T) {
                    hCIGisProfile.setMaxdist(journeyRequest.getMaxFootPath());
                    profileEmpty = false;
                }
                // Speed levels below 10 are sent as meta filters, other values as profile speed
                if (journeyRequest.getSpeed() <= -1 || journeyRequest.getSpeed() >= 10 || hCIGisFilterMode == HCIGisFilterMode.U) {
                    if (!(journeyRequest.getSpeed() == -1 || hCIGisFilterMode == HCIGisFilterMode.U)) {
                        hCIGisProfile.setSpeed(journeyRequest.getSpeed());
                        profileEmpty = false;
                    }
                } else {
                    HCIGisFilter speedFilter = new HCIGisFilter();
                    speedFilter.setMode(hCIGisFilterMode);
                    speedFilter.setType(HCIGisFilterType.M);
                    // Speed 0 maps to slow and 2 to fast, and every other value from 1 to 9 falls
                    // into default as normal.
                    switch (journeyRequest.getSpeed()) {
                        case 0:
                            speedFilter.setMeta("foot_speed_slow");
                            break;
                        default:
                            speedFilter.setMeta("foot_speed_normal");
                            break;
                        case 2:
                            speedFilter.setMeta("foot_speed_fast");
                            break;
                    }
                    list.add(speedFilter);
                }
                // The walk profile filter is only added if it carries a max distance or a speed.
                // An enabled profile with nothing else set is not sent.
                if (!profileEmpty) {
                    profileFilter.setProfile(hCIGisProfile);
                    list.add(profileFilter);
                }
            }
        }
    }

    private void addBikeFilters(List<HCIGisFilter> list, JourneyRequest journeyRequest) {
        HCIGisFilterMode hCIGisFilterMode = HCIGisFilterMode.U;
        // FM or a cheap connection is checked first, so a cheap "BIKE" request gets mode FB, not
        // T.
        if ("FM".equals(journeyRequest.getRequestVariant()) || journeyRequest.isCheapConnection()) {
            hCIGisFilterMode = HCIGisFilterMode.FB;
        } else if ("BIKE".equals(journeyRequest.getRequestVariant())) {
            hCIGisFilterMode = HCIGisFilterMode.T;
        } else if ("BR".equals(journeyRequest.getRequestVariant())) {
            hCIGisFilterMode = HCIGisFilterMode.F;
        }
        // As for walking, -1 and 1 are not sent, and in mode U or T no max distance is sent. For
        // example, variant "BR" with bikeMaxPath 5000 adds a P filter in mode F.
        if (journeyRequest.getBikeMaxPath() != -1 && journeyRequest.getBikeMaxPath() != 1 && hCIGisFilterMode != HCIGisFilterMode.U && hCIGisFilterMode != HCIGisFilterMode.T) {
            HCIGisFilter maxDistanceFilter = new HCIGisFilter();
            maxDistanceFilter.setType(HCIGisFilterType.P);
            maxDistanceFilter.setMode(hCIGisFilterMode);
            HCIGisProfile hCIGisProfile = new HCIGisProfile();
            hCIGisProfile.setType(HCIGisType.B);
            hCIGisProfile.setMaxdist(journeyRequest.getBikeMaxPath());
            hCIGisProfile.setEnabled(true);
            maxDistanceFilter.setProfile(hCIGisProfile);
            list.add(maxDistanceFilter);
        }
        if (journeyRequest.isBikeDisableInclines() && hCIGisFilterMode != HCIGisFilterMode.U) {
            HCIGisFilter inclinesFilter = new HCIGisFilter();
            inclinesFilter.setMode(hCIGisFilterMode);
            inclinesFilter.setType(HCIGisFilterType.M);
            inclinesFilter.setMeta("bike_noascents");
            list.add(inclinesFilter);
        }
        if (journeyRequest.isBikeUseInfrastructure() && hCIGisFilterMode != HCIGisFilterMode.U) {
            HCIGisFilter infrastructureFilter = new HCIGisFilter();
            infrastructureFilter.setMode(hCIGisFilterMode);
            infrastructureFilter.setType(HCIGisFilterType.M);
            infrastructureFilter.setMeta("bike_preferbikeroute");
            list.add(infrastructureFilter);
        }
        // This filter is always sent in mode FB, independent of the variant-derived mode.
        if (journeyRequest.isBikeReplacesWalk()) {
            HCIGisFilter bikeOnlyFilter = new HCIGisFilter();
            bikeOnlyFilter.setType(HCIGisFilterType.M);
            bikeOnlyFilter.setMode(HCIGisFilterMode.FB);
            bikeOnlyFilter.setMeta("bike_only");
            list.add(bikeOnlyFilter);
        }
        if (journeyRequest.getBikeSpeed() > -1 && journeyRequest.getBikeSpeed() < 10 && hCIGisFilterMode != HCIGisFilterMode.U) {
            HCIGisFilter speedFilter = new HCIGisFilter();
            speedFilter.setMode(hCIGisFilterMode);
            speedFilter.setType(HCIGisFilterType.M);
            // 0 maps to slow, 2 to fast and 3 to ebike; 1 and 4 to 9 map to normal.
            switch (journeyRequest.getBikeSpeed()) {
                case 0:
                    speedFilter.setMeta("bike_speed_slow");
                    break;
                default:
                    speedFilter.setMeta("bike_speed_normal");
                    break;
                case 2:
                    speedFilter.setMeta("bike_speed_fast");
                    break;
                case 3:
                    speedFilter.setMeta("bike_speed_ebike");
                    break;
            }
            list.add(speedFilter);
        }
    }

    // Saved profiles have the form "M:<mode>:<meta>" or "N"
    private void addSavedProfileFilter(List<HCIGisFilter> list, JourneyRequest journeyRequest) {
        // A null saved profile adds nothing. Any non-null value adds exactly one GIS filter.
        if (journeyRequest.getSearchGisProfile() != null) {
            HCIGisFilter hCIGisFilter = new HCIGisFilter();
            // "M:FB:abc" yields type M, the mode parsed from "FB" and meta "abc". An "M" entry
            // with fewer than three parts throws ArrayIndexOutOfBoundsException.
            String[] split = journeyRequest.getSearchGisProfile().split(":");
            String profileType = split[0];
            switch (profileType) {
                case "M":
                    String mode = split[1];
                    String meta = split[2];
                    hCIGisFilter.setType(HCIGisFilterType.M);
                    hCIGisFilter.setMode(HCIGisFilterMode.fromValue(mode));
                    hCIGisFilter.setMeta(meta);
                    break;
                case "N":
                    // "N" still reaches the add below, so an HCIGisFilter with no type, mode or
                    // meta set is appended.
                    break;
                default:
                    throw new IllegalArgumentException("Unknown type of saved profile: " + profileType);
            }
            list.add(hCIGisFilter);
        }
    }

    private void addCarFilters(List<HCIGisFilter> list, JourneyRequest journeyRequest) {
        HCIGisFilterMode hCIGisFilterMode = HCIGisFilterMode.U;
        HCIGisType hCIGisType = HCIGisType.U;
        // AZ gives FB with type K, CAR gives T with type U, KR gives F with K, and PR gives F with
        // P. Any other variant leaves mode U, and then no car filter is added.
        if ("AZ".equals(journeyRequest.getRequestVariant())) {
            hCIGisFilterMode = HCIGisFilterMode.FB;
            hCIGisType = HCIGisType.K;
        } else if ("CAR".equals(journeyRequest.getRequestVariant())) {
            hCIGisFilterMode = HCIGisFilterMode.T;
        } else if ("KR".equals(journeyRequest.getRequestVariant()) || "PR".equals(journeyRequest.getRequestVariant())) {
            hCIGisFilterMode = HCIGisFilterMode.F;
            hCIGisType = "KR".equals(journeyRequest.getRequestVariant()) ? HCIGisType.K : HCIGisType.P;
        }
        if (journeyRequest.getCarMode() != -1 && hCIGisFilterMode != HCIGisFilterMode.U) {
            HCIGisFilter carModeFilter = new HCIGisFilter();
            carModeFilter.setMode(hCIGisFilterMode);
            carModeFilter.setType(HCIGisFilterType.M);
            // Car mode 0 selects fastest, and any other value except -1 selects shortest.
            carModeFilter.setMeta(journeyRequest.getCarMode() == 0 ? "car_fastest" : "car_shortest");
            list.add(carModeFilter);
        }
        if (journeyRequest.getCarSpeed() > -1 && journeyRequest.getCarSpeed() < 10 && hCIGisFilterMode != HCIGisFilterMode.U) {
            HCIGisFilter speedFilter = new HCIGisFilter();
            speedFilter.setMode(hCIGisFilterMode);
            speedFilter.setType(HCIGisFilterType.M);
            // 0 maps to slow and 2 to fast; 1 and 3 to 9 map to normal.
            switch (journeyRequest.getCarSpeed()) {
                case 0:
                    speedFilter.setMeta("car_speed_slow");
                    break;
                default:
                    speedFilter.setMeta("car_speed_normal");
                    break;
                case 2:
                    speedFilter.setMeta("car_speed_fast");
                    break;
            }
            list.add(speedFilter);
        }
        // The profile type must be set as well, so "CAR" (type U) never sends a max car path,
        // while "PR" with 30000 sends a P profile with maxdist 30000.
        if (journeyRequest.getCarMaxCarPath() != -1 && hCIGisFilterMode != HCIGisFilterMode.U && hCIGisType != HCIGisType.U) {
            HCIGisProfile hCIGisProfile = new HCIGisProfile();
            hCIGisProfile.setType(hCIGisType);
            hCIGisProfile.setMaxdist(journeyRequest.getCarMaxCarPath());
            HCIGisFilter maxDistanceFilter = new HCIGisFilter();
            maxDistanceFilter.setMode(hCIGisFilterMode);
            maxDistanceFilter.setType(HCIGisFilterType.P);
            maxDistanceFilter.setProfile(hCIGisProfile);
            list.add(maxDistanceFilter);
        }
        // Motorways are excluded only when isCarUseMotorway is false and a car mode was selected
        // by the variant.
        if (!journeyRequest.isCarUseMotorway() && hCIGisFilterMode != HCIGisFilterMode.U) {
            HCIGisFilter motorwayFilter = new HCIGisFilter();
            motorwayFilter.setMode(hCIGisFilterMode);
            motorwayFilter.setType(HCIGisFilterType.M);
            motorwayFilter.setMeta("car_nomotorway");
            list.add(motorwayFilter);
        }
    }

    /**
     * These filters do not depend on isIndoor. An indoor request with disabled stairs therefore
     * sends both the "TR" exclusion from addTransportAttributeFilters and the "w2" exclusion added
     * here.
     */
    private void addFeatureJourneyFilters(List<HCIJourneyFilter> list, JourneyRequest journeyRequest) {
        if (journeyRequest.isLowFloorOnly()) {
            HCIJourneyFilter lowFloorFilter = new HCIJourneyFilter();
            lowFloorFilter.setType(HCIJourneyFilterType.ATTRJ);
            lowFloorFilter.setMode(HCIJourneyFilterMode.INC);
            lowFloorFilter.setValue("LF");
            list.add(lowFloorFilter);
        }
        if (journeyRequest.isDisableStairs()) {
            HCIJourneyFilter stairsFilter = new HCIJourneyFilter();
            stairsFilter.setType(HCIJourneyFilterType.ATTRF);
            stairsFilter.setMode(HCIJourneyFilterMode.EXC);
            stairsFilter.setValue("w2");
            list.add(stairsFilter);
        }
        if (journeyRequest.isDisableEscalator()) {
            HCIJourneyFilter escalatorFilter = new HCIJourneyFilter();
            escalatorFilter.setType(HCIJourneyFilterType.ATTRF);
            escalatorFilter.setMode(HCIJourneyFilterMode.EXC);
            escalatorFilter.setValue("w3");
            list.add(escalatorFilter);
        }
        if (journeyRequest.isDisableElevator()) {
            HCIJourneyFilter elevatorFilter = new HCIJourneyFilter();
            elevatorFilter.setType(HCIJourneyFilterType.ATTRF);
            elevatorFilter.setMode(HCIJourneyFilterMode.EXC);
            elevatorFilter.setValue("w4");
            list.add(elevatorFilter);
        }
    }

    /**
     * Builds a single SEARCH_ON_TRIP frame. The dateTime, context and preferred locations given to
     * createTripRequestFull are not used on this path.
     */
    private HCIRequest buildSearchOnTripRequest(JourneyRequest journeyRequest) {
        // createTripRequestFull never passes null here, so the null result is only reachable by
        // another caller.
        if (journeyRequest != null) {
            HCIRequest newHciRequest = createRequest();
            List<HCIServiceRequestFrame> frames = new LinkedList<>();
            HCIServiceRequestFrame hCIServiceRequestFrame = new HCIServiceRequestFrame();
            HCIRequestConfig newRequestConfig = createRequestConfig();
            newRequestConfig.setRtMode(HciUtils.toRtMode(journeyRequest.getRealtimeMode()));
            hCIServiceRequestFrame.setCfg(newRequestConfig);
            hCIServiceRequestFrame.setMeth(HCIServiceMethod.SEARCH_ON_TRIP);
            HCIServiceRequest_SearchOnTrip hCIServiceRequest_SearchOnTrip = new HCIServiceRequest_SearchOnTrip();
            // Filled before the trip-specific fields, so jid, sotMode and locData set below are
            // applied on top of the shared connection data.
            fillConnectionRequest(hCIServiceRequest_SearchOnTrip, journeyRequest);
            // A train journey id switches the mode to JI and anchors the search at the train
            // departure location, using the request's base time.
            if (journeyRequest.getTrainJourneyId() != null) {
                hCIServiceRequest_SearchOnTrip.setJid(journeyRequest.getTrainJourneyId());
                hCIServiceRequest_SearchOnTrip.setSotMode(HCISearchOnTripMode.JI);
                HCILocationData hCILocationData = new HCILocationData();
                HCILocation hciLocation = this.locationConverter.toHciLocation(journeyRequest.getTrainDepartureLocation());
                if (journeyRequest.getRequestVariant() != null) {
                    if ("PR,BR,KR".contains(journeyRequest.getRequestVariant())) {
                        hciLocation.setType(HCILocationType.A);
                    }
                }
                hCILocationData.setLoc(hciLocation);
                hCILocationData.setType(HCILocationDataType.DEP);
                // Date and time come from getBaseTime(), not from the dateTime argument of the
                // public methods.
                hCILocationData.setDate(HciUtils.formatDate(journeyRequest.getBaseTime()));
                hCILocationData.setTime(HciUtils.formatTime(journeyRequest.getBaseTime()));
                hCIServiceRequest_SearchOnTrip.setLocData(hCILocationData);
            }
            // The VN parameter is sent as ctxRecon. It can be sent together with jid when both are
            // present.
            if (journeyRequest.getVnParameter() != null) {
                hCIServiceRequest_SearchOnTrip.setCtxRecon(journeyRequest.getVnParameter());
            }
            hCIServiceRequestFrame.setReq(hCIServiceRequest_SearchOnTrip);
            frames.add(hCIServiceRequestFrame);
            newHciRequest.setSvcReqL(frames);
            return newHciRequest;
        }
        return null;
    }

    /**
     * Uses no scroll context and no preferred locations.
     */
    public HCIRequest createTripRequest(JourneyRequest journeyRequest, DateTime dateTime) {
        return createTripRequestWithContext(journeyRequest, dateTime, null);
    }

    public HCIRequest createTripRequestWithContext(JourneyRequest journeyRequest, DateTime dateTime, String context) {
        return createTripRequestFull(journeyRequest, dateTime, null, context);
    }

    /**
     * Throws IllegalArgumentException for a null journeyRequest. Otherwise it returns a request
     * with a single service frame of either kind.
     */
    public HCIRequest createTripRequestFull(JourneyRequest journeyRequest, DateTime dateTime, List<Location2> preferredLocations, String context) {
        if (journeyRequest == null) {
            throw new IllegalArgumentException("parameter may not be null");
        } else if (journeyRequest.getVnParameter() == null && journeyRequest.getTrainJourneyId() == null) {
            HCIRequest hciRequest = createRequest();
            List frames = new LinkedList();
            HCIServiceRequestFrame hCIServiceRequestFrame = new HCIServiceRequestFrame();
            HCIRequestConfig newRequestConfig = createRequestConfig();
            newRequestConfig.setRtMode(HciUtils.toRtMode(journeyRequest.getRealtimeMode()));
            hCIServiceRequestFrame.setCfg(newRequestConfig);
            hCIServiceRequestFrame.setMeth(HCIServiceMethod.TRIP_SEARCH);
            HCIServiceRequest_TripSearch hCIServiceRequest_TripSearch = new HCIServiceRequest_TripSearch();
            fillConnectionRequest(hCIServiceRequest_TripSearch, journeyRequest);
            if (journeyRequest.isPreferKnownRoutes()) {
                // Preferred locations are sent only when known routes are preferred and a preferredLocations is
                // given. createTripRequest passes null, so it never sends any.
                addPreferredLocations(hCIServiceRequest_TripSearch, preferredLocations);
            }
            // liveSearch mirrors isSotRequest, independent of which search kind was chosen above.
            hCIServiceRequest_TripSearch.setLiveSearch(journeyRequest.isSotRequest());
            if (BaseAppConfig.getInstance().getBoolean("BAIM_ENABLED", false)) {
                // With BAIM_ONLY_IF_NO_DEFAULT, baim is the negation of isDefaultBaim. Without it,
                // baim is always true. If BAIM_ENABLED is off, the field is left untouched.
                if (BaseAppConfig.getInstance().getBoolean("BAIM_ONLY_IF_NO_DEFAULT", false)) {
                    boolean baim;
                    if (journeyRequest.isDefaultBaim()) {
                        baim = false;
                    } else {
                        baim = true;
                    }
                    hCIServiceRequest_TripSearch.setBaim(baim);
                } else {
                    hCIServiceRequest_TripSearch.setBaim(true);
                }
            }
            // A null dateTime leaves outDate and outTime unset.
            if (dateTime != null) {
                hCIServiceRequest_TripSearch.setOutDate(HciUtils.formatDate(dateTime));
                hCIServiceRequest_TripSearch.setOutTime(HciUtils.formatTime(dateTime));
            }
            // Only a positive period is sent; 0 or negative leaves the server default.
            if (journeyRequest.getPeriod() > 0) {
                hCIServiceRequest_TripSearch.setPeriod(journeyRequest.getPeriod());
            }
            if (context != null) {
                hCIServiceRequest_TripSearch.setCtxScr(context);
            }
            // numB comes from getEndDelay and numF from getStartDelay, and 0 is sent while
            // negatives are omitted. For example, endDelay 0 and startDelay -1 set numB to 0 and
            // leave numF unset.
            if (journeyRequest.getEndDelay() >= 0) {
                hCIServiceRequest_TripSearch.setNumB(journeyRequest.getEndDelay());
            }
            if (journeyRequest.getStartDelay() >= 0) {
                hCIServiceRequest_TripSearch.setNumF(journeyRequest.getStartDelay());
            }
            hCIServiceRequestFrame.setReq(hCIServiceRequest_TripSearch);
            frames.add(hCIServiceRequestFrame);
            hciRequest.setSvcReqL(frames);
            return hciRequest;
        } else {
            return buildSearchOnTripRequest(journeyRequest);
        }
    }

    /**
     * Locations are converted in preferredLocations order. A null preferredLocations leaves the preferred locations unset.
     */
    private void addPreferredLocations(HCIServiceRequest_TripSearch hCIServiceRequest_TripSearch, List<Location2> preferredLocations) {
        // An empty list still sets prefLocL, to an empty list.
        if (preferredLocations != null) {
            List<HCILocation> hciLocations = new ArrayList<>();
            for (Location2 location : preferredLocations) {
                hciLocations.add(this.locationConverter.toHciLocation(location));
            }
            hCIServiceRequest_TripSearch.setPrefLocL(hciLocations);
        }
    }
}
