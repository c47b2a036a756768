/*
 * Builds a one-field search request: a single ONE_FIELD_SEARCH frame carrying the free-text input,
 * an optional position and a fixed result limit of 2. The frame list is set directly on the
 * request from createRequest rather than passed to buildRequest.
 */
package de.talnolor.hci.request;

import de.talnolor.data.GeoPoint;
import de.talnolor.hci.convert.OneFieldSearchParser;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_OneFieldSearch;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;

import java.util.LinkedList;
import java.util.List;

public class OneFieldSearchRequestBuilder extends BaseRequestBuilder{

	public OneFieldSearchRequestBuilder(String appId, String checksumSalt,
			InfoTexts infoTexts, OptionFlags optionFlags, MarkerInfo markerInfo) {
		super(appId, checksumSalt, infoTexts, optionFlags, markerInfo, null);
	}

	/**
	 * Returns a fresh parser on every call; none is kept on the builder.
	 */
	public OneFieldSearchParser getOneFieldSearchConverter(){
		return new OneFieldSearchParser();
	}

	/**
	 * value is required, else IllegalArgumentException. origin is optional and, when given,
	 * becomes pos with longitude as x and latitude as y in E6 units.
	 */
	public HCIRequest buildOneFieldSearchRequest(String value, GeoPoint origin){
		if (value == null) {
			throw new IllegalArgumentException("parameter may not be null");
		}
		HCIRequest request = createRequest();

		List<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();

		HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
		frame.setCfg(createRequestConfig());
		frame.setMeth(HCIServiceMethod.ONE_FIELD_SEARCH);
		
		HCIServiceRequest_OneFieldSearch osr = new HCIServiceRequest_OneFieldSearch();
		osr.setInput(value);
		if(origin != null) {
			HCICoord coord = new HCICoord();
			coord.setX(origin.getLongitudeE6());
			coord.setY(origin.getLatitudeE6());
			osr.setPos(coord);
		}

		osr.setMaxLoc(2);

		frame.setReq(osr);
		frames.add(frame);
		request.setSvcReqL(frames);

		return request;
	}
}
