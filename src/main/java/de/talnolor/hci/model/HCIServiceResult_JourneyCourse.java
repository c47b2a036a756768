/*
 * Journey course result holding a common block, date and time strings, a main polyline group and a
 * list of edge polyline groups, a geo rectangle, a journey list and two integers named layerX and
 * crdSysX. All fields are exposed to Gson from version 1.16 and reached through plain getters and
 * setters.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceResult_JourneyCourse extends HCIServiceResult
{
	@Expose
	@Since(1.16)
	private HCICommon common;
	@Expose
	@Since(1.16)
	private String date;
	@Expose
	@Since(1.16)
	private String time;
	@Expose
	@Since(1.16)
	private HCIPolylineGroup mainPoly;
	/**
	 * Starts empty, unlike mainPoly and rect, which stay null until their setters are called.
	 */
	@Expose
	@Since(1.16)
	private List<HCIPolylineGroup> edgePolys = new ArrayList<HCIPolylineGroup>();
	@Expose
	@Since(1.16)
	private HCIGeoRect rect;
	/**
	 * Starts empty; getJnyL returns this same list object, not a copy.
	 */
	@Expose
	@Since(1.16)
	private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();
	@DefaultValue("-1")
	@Expose
	@Since(1.16)
	private Integer layerX = -1;
	@DefaultValue("-1")
	@Expose
	@Since(1.16)
	private Integer crdSysX = -1;
	public HCICommon getCommon()
	{
		return common;
	}
	public void setCommon(HCICommon value)
	{
		this.common = value;
	}

	public String getDate()
	{
		return date;
	}
	public void setDate(String value)
	{
		this.date = value;
	}

	public String getTime()
	{
		return time;
	}
	public void setTime(String value)
	{
		this.time = value;
	}

	public HCIPolylineGroup getMainPoly()
	{
		return mainPoly;
	}
	public void setMainPoly(HCIPolylineGroup value)
	{
		this.mainPoly = value;
	}

	public List<HCIPolylineGroup> getEdgePolys()
	{
		return edgePolys;
	}
	public void setEdgePolys(List<HCIPolylineGroup> value)
	{
		this.edgePolys = value;
	}

	public HCIGeoRect getRect()
	{
		return rect;
	}
	public void setRect(HCIGeoRect value)
	{
		this.rect = value;
	}

	public List<HCIJourney> getJnyL()
	{
		return jnyL;
	}
	public void setJnyL(List<HCIJourney> value)
	{
		this.jnyL = value;
	}

	public Integer getLayerX()
	{
		return layerX;
	}
	public void setLayerX(Integer value)
	{
		this.layerX = value;
	}

	public Integer getCrdSysX()
	{
		return crdSysX;
	}
	public void setCrdSysX(Integer value)
	{
		this.crdSysX = value;
	}

}
