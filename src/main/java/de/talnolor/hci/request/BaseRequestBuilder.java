package de.talnolor.hci.request;

import de.talnolor.framework.Localization;
import de.talnolor.hci.config.HciConfig;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIVersion;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;

import java.util.List;

/**
 * Base of the HCI request builders. It makes the top-level request around the service frames and
 * the configuration each frame carries. options holds the extra data the builder asks for
 * (pass lists, polylines, tariff, eco); builders that ask for none are made with null.
 */
public abstract class BaseRequestBuilder {

    /**
     * The newest interface version the model knows; fields marked Since a later one are not sent.
     */
    private static final HCIVersion VERSION = HCIVersion._1_16;

    protected final String appId;
    protected final String checksumSalt;
    protected final InfoTexts infoTexts;
    protected final OptionFlags optionFlags;
    protected final MarkerInfo markerInfo;
    protected final HciConfig options;

    protected BaseRequestBuilder(String appId, String checksumSalt, InfoTexts infoTexts, OptionFlags optionFlags,
            MarkerInfo markerInfo, HciConfig options) {
        this.appId = appId;
        this.checksumSalt = checksumSalt;
        this.infoTexts = infoTexts;
        this.optionFlags = optionFlags;
        this.markerInfo = markerInfo;
        this.options = options;
    }

    /**
     * A request without frames, in the app's language.
     */
    protected HCIRequest createRequest() {
        HCIRequest request = new HCIRequest();
        request.setVer(VERSION);
        request.setLang(Localization.getString("CNF_LANG_KEY2"));
        return request;
    }

    /**
     * A request carrying the given frames in their order.
     */
    protected HCIRequest buildRequest(List<HCIServiceRequestFrame> frames) {
        HCIRequest request = createRequest();
        request.setSvcReqL(frames);
        return request;
    }

    /**
     * A new configuration per frame, so a builder may change one frame's configuration alone.
     */
    protected HCIRequestConfig createRequestConfig() {
        return new HCIRequestConfig();
    }

    protected HCITariffRequest createTariffRequest() {
        return new HCITariffRequest();
    }
}
