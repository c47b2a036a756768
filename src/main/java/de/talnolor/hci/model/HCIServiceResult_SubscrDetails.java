/*
 * Holds an HCISubscrResultStatus, userId, subscrId, status, channels and language, plus six nested
 * HCISubscr objects from conSubscr through eventHistory, each behind a getter and setter. Nothing
 * ties the nested objects to each other or to status, so any mix of them may be set, including
 * none. Each nested object reads as null until it is set.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrDetails extends HCIServiceResult{
	@Expose
	private HCISubscrResultStatus result;
	@Expose
	private String userId;
	@DefaultValue("0")
	@Expose
	private Integer subscrId=0;
	@DefaultValue("NONE")
	@Expose
	private HCISubscrStatus status=HCISubscrStatus.NONE;
	/**
	 * channels begins as an empty list, and the setter keeps the caller's list as it is, so
	 * changes made through either reference are shared.
	 */
	@Expose
	private List<HCISubscrChannel> channels=new ArrayList<HCISubscrChannel>();
	@Expose
	private String language;
	@Expose
	private HCISubscrCon conSubscr;
	@Expose
	private HCISubscrIntvl intvlSubscr;
	@Expose
	@Extension({"HCSS.1.11","DBNETZZUGRADAR.2"})
	private HCISubscrJourney jnySubscr;
	@Expose
	private HCISubscrRSS rssSubscr;
	@Expose
	@Extension({"HCSS.1.11","DBNETZZUGRADAR.2"})
	private HCISubscrStatistics statSubscr;
	@Expose
	private HCISubscrEventHistory eventHistory; 

	public HCISubscrResultStatus getResult() {
		return result;
	}

	public void setResult(HCISubscrResultStatus result) {
		this.result = result;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getSubscrId() {
		return subscrId;
	}

	public void setSubscrId(Integer subscrId) {
		this.subscrId = subscrId;
	}

	public HCISubscrStatus getStatus() {
		return status;
	}

	public void setStatus(HCISubscrStatus status) {
		this.status = status;
	}

	public List<HCISubscrChannel> getChannels() {
		return channels;
	}

	public void setChannels(List<HCISubscrChannel> channels) {
		this.channels = channels;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public HCISubscrCon getConSubscr() {
		return conSubscr;
	}

	public void setConSubscr(HCISubscrCon conSubscr) {
		this.conSubscr = conSubscr;
	}

	public HCISubscrIntvl getIntvlSubscr() {
		return intvlSubscr;
	}

	public void setIntvlSubscr(HCISubscrIntvl intvlSubscr) {
		this.intvlSubscr = intvlSubscr;
	}

	public HCISubscrJourney getJnySubscr() {
		return jnySubscr;
	}

	public void setJnySubscr(HCISubscrJourney jnySubscr) {
		this.jnySubscr = jnySubscr;
	}

	public HCISubscrRSS getRssSubscr() {
		return rssSubscr;
	}

	public void setRssSubscr(HCISubscrRSS rssSubscr) {
		this.rssSubscr = rssSubscr;
	}

	public HCISubscrStatistics getStatSubscr() {
		return statSubscr;
	}

	public void setStatSubscr(HCISubscrStatistics statSubscr) {
		this.statSubscr = statSubscr;
	}
	
	public HCISubscrEventHistory getEventHistory() {
		return eventHistory;
	}

	public void setEventHistory(HCISubscrEventHistory eventHistory) {
		this.eventHistory = eventHistory;
	}
}
