/*
 * Result of a check-in journey search: a common block and a journey list, exposed to Gson from
 * version 1.16. The list starts empty; common stays null until setCommon is called.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceResult_CheckInJourneySearch extends HCIServiceResult
{
	@Expose
	@Since(1.16)
	private HCICommon common;
	@Expose
	@Since(1.16)
	private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();
	public HCICommon getCommon()
	{
		return common;
	}
	public void setCommon(HCICommon value)
	{
		this.common = value;
	}

	public List<HCIJourney> getJnyL()
	{
		return jnyL;
	}
	public void setJnyL(List<HCIJourney> value)
	{
		this.jnyL = value;
	}

}
