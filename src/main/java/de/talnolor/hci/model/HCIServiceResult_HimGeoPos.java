/*
 * Result with a common block and three Integer lists named msgRefL, edgeRefL and regionRefL, each
 * Gson-exposed from version 1.16 and reached through plain getters and setters.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceResult_HimGeoPos extends HCIServiceResult
{
	@Expose
	@Since(1.16)
	private HCICommon common;
	/**
	 * The lists begin empty, so getters return a usable list until a setter puts in something
	 * else, null included.
	 */
	@Expose
	@Since(1.16)
	private List<Integer> msgRefL = new ArrayList<Integer>();
	@Expose
	@Since(1.16)
	private List<Integer> edgeRefL = new ArrayList<Integer>();
	@Expose
	@Since(1.16)
	private List<Integer> regionRefL = new ArrayList<Integer>();
	public HCICommon getCommon()
	{
		return common;
	}
	public void setCommon(HCICommon value)
	{
		this.common = value;
	}

	public List<Integer> getMsgRefL()
	{
		return msgRefL;
	}
	public void setMsgRefL(List<Integer> value)
	{
		this.msgRefL = value;
	}

	public List<Integer> getEdgeRefL()
	{
		return edgeRefL;
	}
	public void setEdgeRefL(List<Integer> value)
	{
		this.edgeRefL = value;
	}

	public List<Integer> getRegionRefL()
	{
		return regionRefL;
	}
	public void setRegionRefL(List<Integer> value)
	{
		this.regionRefL = value;
	}

}
