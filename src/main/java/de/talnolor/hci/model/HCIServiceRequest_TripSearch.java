/*
 * Trip search request built on the connection-data request. It adds outward and return date and
 * time strings, a reconstruction list for each direction, a context string, and some counts and
 * flags. All fields are Gson-exposed and reached through plain getters and setters. Each field
 * with a @DefaultValue starts at that same value.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_TripSearch extends HCIServiceRequest_ConnectionData
{
	/**
	 * Outward and return reconstruction lists start empty, so callers can append without a null
	 * check; the setters keep the list reference they are given.
	 */
	@Expose
	private List<HCIReconstruction> outReconL = new ArrayList<HCIReconstruction>();
	@Expose
	private List<HCIReconstruction> retReconL = new ArrayList<HCIReconstruction>();
	@Expose
	private String outDate;
	@Expose
	private String outTime;
	@Expose
	private String retDate;
	@Expose
	private String retTime;
	/**
	 * Set to null explicitly; with Gson's default settings a null field is left out of the JSON.
	 */
	@Expose
	private String ctxScr = null;
	@DefaultValue("0")
	@Expose
	private Integer numB = 0;
	/**
	 * The one default here that is neither zero nor false: a new request holds 3.
	 */
	@DefaultValue("3")
	@Expose
	private Integer numF = 3;
	@DefaultValue("0")
	@Expose
	private Integer period = 0;
	@DefaultValue("false")
	@Expose
	private Boolean baim = false;
	/**
	 * Has no initializer, so unlike baim this flag stays null until setGetConGroups is called.
	 */
	@Expose
	private Boolean getConGroups;
	public String getCtxScr()
	{
		return ctxScr;
	}
	public void setCtxScr(String value)
	{
		this.ctxScr = value;
	}

	public Integer getNumF()
	{
		return numF;
	}
	public void setNumF(Integer value)
	{
		this.numF = value;
	}

	public Integer getNumB()
	{
		return numB;
	}
	public void setNumB(Integer value)
	{
		this.numB = value;
	}

	public String getOutDate()
	{
		return outDate;
	}
	public void setOutDate(String value)
	{
		this.outDate = value;
	}

	public String getOutTime()
	{
		return outTime;
	}
	public void setOutTime(String value)
	{
		this.outTime = value;
	}

	public String getRetDate()
	{
		return retDate;
	}
	public void setRetDate(String value)
	{
		this.retDate = value;
	}

	public String getRetTime()
	{
		return retTime;
	}
	public void setRetTime(String value)
	{
		this.retTime = value;
	}

	public Integer getPeriod()
	{
		return period;
	}
	public void setPeriod(Integer value)
	{
		this.period = value;
	}

	public Boolean getBaim()
	{
		return baim;
	}
	public void setBaim(Boolean value)
	{
		this.baim = value;
	}

	public Boolean getGetConGroups()
	{
		return getConGroups;
	}
	public void setGetConGroups(Boolean value)
	{
		this.getConGroups = value;
	}

	public List<HCIReconstruction> getOutReconL()
	{
		return outReconL;
	}
	public void setOutReconL(List<HCIReconstruction> value)
	{
		this.outReconL = value;
	}

	public List<HCIReconstruction> getRetReconL()
	{
		return retReconL;
	}
	public void setRetReconL(List<HCIReconstruction> value)
	{
		this.retReconL = value;
	}

}
