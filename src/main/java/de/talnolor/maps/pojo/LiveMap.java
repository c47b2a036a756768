/*
 * Holds the live-map configuration. Each Boolean option is read through a getter that treats a
 * missing value as false, so an absent key disables the feature and callers never unbox null. The
 * two lists start empty, while the string filter and the layer reference are returned as stored
 * and may be null. FollowController reads the 2D and 3D follow flags once, when it is built.
 */
package de.talnolor.maps.pojo;

import java.util.LinkedList;
import java.util.List;

/**
 * The LiveMap configuration object.
 */
public class LiveMap {

    private Boolean enabled;
    /**
     * Starts as an empty LinkedList, so a fresh instance yields an empty list rather than null.
     */
    private List<String> zugposModes = new LinkedList<>();
    private Boolean optionTrainsWithoutRealtime;
    private Boolean optionTrainNumbers;
    private Boolean historicMode;
    private Boolean multiTrainClick;
    private HaitiLayer networkLayerRef;
    private List<LiveMapProduct> products = new LinkedList<>();
    private Boolean followTrain2D;
    private Boolean followTrain3D;
    private Boolean stationInfos;
    private Boolean journeyFilter;
    private Boolean livemapButton;
    private Boolean showDialogHint;
    private Boolean connectionFilter;
    private Boolean autoShowRoute;
    private Boolean forceOnlyTrainsWithRealtime;
    private Boolean stationFilter;
    private Boolean stationFilterAsButton;
    private Boolean trainsWithoutRealtimeActivated;
    private String uicFilter;

    public boolean isEnabled() {
        // Null and FALSE both give false; only an explicit TRUE enables.
        return enabled != null && enabled;
    }

    public boolean getOptionTrainsWithoutRealtime() {
        return optionTrainsWithoutRealtime != null && optionTrainsWithoutRealtime;
    }

    public boolean getTrainsWithoutRealtimeActivated() {
        return trainsWithoutRealtimeActivated != null && trainsWithoutRealtimeActivated;
    }

    public boolean getOptionTrainNumbers() {
        return optionTrainNumbers != null && optionTrainNumbers;
    }

    public boolean getMultiTrainClick() {
        return multiTrainClick != null && multiTrainClick;
    }

    public boolean getHistoricMode() {
        return historicMode != null && historicMode;
    }

    public List<String> getZugposModes() {
        return zugposModes;
    }

    @Deprecated
    public HaitiLayer getNetworkLayerRef() {
        // May be null, because no default is assigned.
        return networkLayerRef;
    }

    public List<LiveMapProduct> getProducts() {
        return products;
    }

    public boolean getFollowTrain2D() {
        // Read by FollowController's constructor; when unset, the controller's flag stays false.
        return followTrain2D != null && followTrain2D;
    }

    public boolean getFollowTrain3D() {
        return followTrain3D != null && followTrain3D;
    }

    public boolean getStationInfos() {
        return stationInfos != null && stationInfos;
    }

    public boolean getShowDialogHint() {
        return showDialogHint != null && showDialogHint;
    }

    public boolean getJourneyFilter() {
        return journeyFilter != null && journeyFilter;
    }

    public boolean getConnectionFilter() {
        return connectionFilter != null && connectionFilter;
    }

    public boolean getLivemapButton() {
        return livemapButton != null && livemapButton;
    }

    public boolean getStationFilter() {
        return stationFilter != null && stationFilter;
    }

    public String getUicFilter() {
        // Unlike the flags, this is returned as stored, so it is null when unset.
        return uicFilter;
    }

    public boolean getStationFilterAsButton() {
        return stationFilterAsButton != null && stationFilterAsButton;
    }

    public boolean getForceOnlyTrainsWithRealtime() {
        return forceOnlyTrainsWithRealtime != null && forceOnlyTrainsWithRealtime;
    }

    /**
     * Declared Boolean, but the expression is a primitive boolean, so the result is never null.
     */
    public Boolean getAutoShowRoute() {
        return autoShowRoute != null && autoShowRoute;
    }
}
