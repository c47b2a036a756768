/*
 * Match result holding a common block, lists of train names, matched journeys, affected locations
 * and match errors, and a result count. The fields are Gson-exposed without a version tag, and the
 * four lists start empty.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_HimMatch extends HCIServiceResult
{
	@Expose
	private HCICommon common;
	/**
	 * Setters keep the reference they are given, so a caller's later edits to that list are
	 * visible here.
	 */
	@Expose
	private List<String> trainNameL = new ArrayList<String>();
	@Expose
	private List<HCIHimMatchJourney> matchJnyL = new ArrayList<HCIHimMatchJourney>();
	@Expose
	private List<HCILocation> affStL = new ArrayList<HCILocation>();
	@Expose
	private List<HCIHimMatchError> matchErrL = new ArrayList<HCIHimMatchError>();
	@DefaultValue("0")
	@Expose
	private Integer numOfRes = 0;
	public HCICommon getCommon()
	{
		return common;
	}
	public void setCommon(HCICommon value)
	{
		this.common = value;
	}

	public List<String> getTrainNameL()
	{
		return trainNameL;
	}
	public void setTrainNameL(List<String> value)
	{
		this.trainNameL = value;
	}

	public List<HCIHimMatchJourney> getMatchJnyL()
	{
		return matchJnyL;
	}
	public void setMatchJnyL(List<HCIHimMatchJourney> value)
	{
		this.matchJnyL = value;
	}

	public List<HCILocation> getAffStL()
	{
		return affStL;
	}
	public void setAffStL(List<HCILocation> value)
	{
		this.affStL = value;
	}

	public List<HCIHimMatchError> getMatchErrL()
	{
		return matchErrL;
	}
	public void setMatchErrL(List<HCIHimMatchError> value)
	{
		this.matchErrL = value;
	}

	public Integer getNumOfRes()
	{
		return numOfRes;
	}
	public void setNumOfRes(Integer value)
	{
		this.numOfRes = value;
	}

}
