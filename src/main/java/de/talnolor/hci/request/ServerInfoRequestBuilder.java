/*
 * Builds a SERVER_INFO request asking for the named server properties in a single frame, while the
 * parser kept in serverInfoConverter is exposed for reading the response.
 */
package de.talnolor.hci.request;

import de.talnolor.data.request.info.ServerInfoRequest;
import de.talnolor.hci.convert.ServerInfoParser;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_ServerInfo;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ServerInfoRequestBuilder extends BaseRequestBuilder {
	
	private ServerInfoParser serverInfoConverter;
	
	public ServerInfoRequestBuilder(String appId, String checksumSalt, InfoTexts infoTexts, OptionFlags optionFlags,
			MarkerInfo markerInfo) {
		super(appId, checksumSalt, infoTexts, optionFlags, markerInfo, null);
		serverInfoConverter = new ServerInfoParser();
	}

	public ServerInfoParser getServerInfoConverter() {
		return serverInfoConverter;
	}
	
	/**
	 * request and its property collection must be non-null. The names are copied one by one into a
	 * new ArrayList, so an empty collection sends an empty list and later changes to the caller's
	 * collection do not reach the frame.
	 */
	public HCIRequest buildServerInfoRequest(ServerInfoRequest request) {

		HCIRequest hciRequest = createRequest();
		List<HCIServiceRequestFrame> serviceRequests = new LinkedList<HCIServiceRequestFrame>();
		
		HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
		frame.setCfg(createRequestConfig());
		frame.setMeth(HCIServiceMethod.SERVER_INFO);
		
		HCIServiceRequest_ServerInfo serverRequest = new HCIServiceRequest_ServerInfo();
		List<String> properties = new ArrayList<String>();
		for (String property : request.getProperties()) {
			properties.add(property);
		}
		serverRequest.setGetProperties(properties);
		
		frame.setReq(serverRequest);
		serviceRequests.add(frame);
		
		hciRequest.setSvcReqL(serviceRequests);
		
		return hciRequest;
	}
}
