/*
 * Board result holding a common block, a journey list, a global message list and five strings
 * named fpB, fpE, planrtTS, sD and sT. The fields are Gson-exposed with no @Since tag, so a Gson
 * version setting does not filter them. The two lists start empty; every other field stays null
 * until set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_FeederBoard extends HCIServiceResult
{
	@Expose
	private HCICommon common;
	/**
	 * Getters return the stored list itself, so edits made through them change this result
	 * directly.
	 */
	@Expose
	private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();
	@Expose
	private List<HCIMessage> globMsgL = new ArrayList<HCIMessage>();
	@Expose
	private String fpB;
	@Expose
	private String fpE;
	@Expose
	private String planrtTS;
	@Expose
	private String sD;
	@Expose
	private String sT;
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

	public List<HCIMessage> getGlobMsgL()
	{
		return globMsgL;
	}
	public void setGlobMsgL(List<HCIMessage> value)
	{
		this.globMsgL = value;
	}

	public String getFpB()
	{
		return fpB;
	}
	public void setFpB(String value)
	{
		this.fpB = value;
	}

	public String getFpE()
	{
		return fpE;
	}
	public void setFpE(String value)
	{
		this.fpE = value;
	}

	public String getPlanrtTS()
	{
		return planrtTS;
	}
	public void setPlanrtTS(String value)
	{
		this.planrtTS = value;
	}

	public String getSD()
	{
		return sD;
	}
	public void setSD(String value)
	{
		this.sD = value;
	}

	public String getST()
	{
		return sT;
	}
	public void setST(String value)
	{
		this.sT = value;
	}

}
