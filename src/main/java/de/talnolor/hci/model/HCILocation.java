/*
 * Gson-mapped data holder for one location, with getter and setter pairs as its only behaviour.
 * Every field carries @Expose, so a Gson instance that requires that annotation reads and writes
 * all of them. Most fields with a @DefaultValue annotation start at the value it names. List
 * fields start as empty ArrayLists, and the other references start null. Through childLocL a
 * location holds further HCILocation objects, so one instance can be the root of a tree that Gson
 * serializes in a single pass.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

public class HCILocation {
	@Expose
	private String lid;

	/**
	 * Starts as ALL rather than null, so a location built in code and serialized without calling
	 * setType still carries a type.
	 */
	@Expose
	@DefaultValue("ALL")
	private HCILocationType type = HCILocationType.ALL;

	@Expose
	private String name;

	@Expose
	private String nameAlt;

	@Expose
	@DefaultValue("-1")
	private Integer icoX = -1;

	@Expose
	private String extId;

	@Expose
	@DefaultValue("F")
	private HCILocationState state = HCILocationState.F;

	@Expose
	private HCICoord crd;

	/**
	 * Lists start empty so callers can add to what the getter returns without a null check; this
	 * holds only until a setter stores null.
	 */
	@Expose
	private List<HCICoord> crdAltL = new ArrayList<HCICoord>();

	@Expose
	@DefaultValue("false")
	private Boolean meta = false;

	@Expose
	@DefaultValue("0")
	private Integer pCls = 0;

	@Expose
	private List<Integer> pRefL = new ArrayList<Integer>();

	@Expose
	private List<Integer> pSERefL = new ArrayList<Integer>();

	@Expose
	@DefaultValue("0")
	private Integer wt = 0;

	@Expose
	@DefaultValue("0")
	private Integer dist = 0;

	@Expose
	private List<Integer> rRefL = new ArrayList<Integer>();

	/**
	 * Holds objects of this same class, so locations nest into a tree that Gson walks recursively;
	 * a location placed inside its own child list would make serialization recurse until the stack
	 * overflows.
	 */
	@Expose
	private List<HCILocation> childLocL = new ArrayList<HCILocation>();

	/**
	 * Left null until set, unlike the list fields; under Gson's default settings a null field is
	 * left out of the output unless serializeNulls is enabled.
	 */
	@Expose
	private HCILocationMCPData mcpData;

	@Expose
	@DefaultValue("0")
	private Integer dur = 0;


	@Expose
	private String eteId;

	@Expose
	private List<HCIGrid> gridL = new ArrayList<HCIGrid>();

	@Expose
	private List<Integer> stopLocL = new ArrayList<Integer>();

	@Expose
	private List<Integer> entryLocL = new ArrayList<Integer>();

	@Expose
	@DefaultValue("false")
	private Boolean isPref = false;

	@Expose
	@DefaultValue("false")
	private Boolean entry = false;

	@Expose
	@DefaultValue("false")
	private Boolean isMainMast = false;

	@Expose
	@DefaultValue("-1")
	private Integer mMastLocX = -1;

	@Expose
	private List<HCIMessage> msgL = new ArrayList<HCIMessage>();

	@Expose
	@DefaultValue("-1")
	private Integer prvX = -1;

	@Expose
	private HCILocationViewMode vm;

	@Expose
	private List<HCILocationRoute> routeL = new ArrayList<HCILocationRoute>();

	@Expose
	@Since(value = 1.16)
	private List<HCIUser> userL = new ArrayList<HCIUser>();

	/**
	 * The initializer sets this to true, so getMapSelectable() returns true on a new location
	 * until a setter or parsed JSON changes it.
	 */
	@Expose
	@Extension({ "VAO.5" })
	@DefaultValue("false")
	private Boolean mapSelectable = true;

	public String getLid() {
		return lid;
	}

	public void setLid(String value) {
		this.lid = value;
	}

	public HCILocationType getType() {
		return type;
	}

	public void setType(HCILocationType value) {
		this.type = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getNameAlt() {
		return nameAlt;
	}

	public void setNameAlt(String value) {
		this.nameAlt = value;
	}

	public Integer getIcoX() {
		return icoX;
	}

	public void setIcoX(Integer value) {
		this.icoX = value;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String value) {
		this.extId = value;
	}

	public HCILocationState getState() {
		return state;
	}

	public void setState(HCILocationState value) {
		this.state = value;
	}

	public HCICoord getCrd() {
		return crd;
	}

	public void setCrd(HCICoord value) {
		this.crd = value;
	}

	/**
	 * Returns the live list, not a copy: changes made through it show up in this object and in its
	 * next serialization.
	 */
	public List<HCICoord> getCrdAltL() {
		return crdAltL;
	}

	/**
	 * Stores the caller's list reference as is, so later changes the caller makes to that list
	 * also change this location.
	 */
	public void setCrdAltL(List<HCICoord> value) {
		this.crdAltL = value;
	}

	public Boolean getMeta() {
		return meta;
	}

	public void setMeta(Boolean value) {
		this.meta = value;
	}

	public Integer getPCls() {
		return pCls;
	}

	public void setPCls(Integer value) {
		this.pCls = value;
	}

	public List<Integer> getPRefL() {
		return pRefL;
	}

	public void setPRefL(List<Integer> value) {
		this.pRefL = value;
	}

	public List<Integer> getPSERefL() {
		return pSERefL;
	}

	public void setPSERefL(List<Integer> value) {
		this.pSERefL = value;
	}

	public Integer getWt() {
		return wt;
	}

	public void setWt(Integer value) {
		this.wt = value;
	}

	public Integer getDist() {
		return dist;
	}

	public void setDist(Integer value) {
		this.dist = value;
	}

	public List<Integer> getRRefL() {
		return rRefL;
	}

	public void setRRefL(List<Integer> value) {
		this.rRefL = value;
	}

	public List<HCILocation> getChildLocL() {
		return childLocL;
	}

	public void setChildLocL(List<HCILocation> value) {
		this.childLocL = value;
	}

	public HCILocationMCPData getMcpData() {
		return mcpData;
	}

	public void setMcpData(HCILocationMCPData value) {
		this.mcpData = value;
	}

	public Integer getDur() {
		return dur;
	}

	public void setDur(Integer value) {
		this.dur = value;
	}

	public String getEteId() {
		return eteId;
	}

	public void setEteId(String value) {
		this.eteId = value;
	}

	public List<HCIGrid> getGridL() {
		return gridL;
	}

	public void setGridL(List<HCIGrid> value) {
		this.gridL = value;
	}

	public Boolean getIsPref() {
		return isPref;
	}

	public void setIsPref(Boolean value) {
		this.isPref = value;
	}

	public List<Integer> getStopLocL() {
		return stopLocL;
	}

	public void setStopLocL(List<Integer> value) {
		this.stopLocL = value;
	}

	public List<Integer> getEntryLocL() {
		return entryLocL;
	}

	public void setEntryLocL(List<Integer> value) {
		this.entryLocL = value;
	}

	public Boolean getEntry() {
		return entry;
	}

	public void setEntry(Boolean value) {
		this.entry = value;
	}

	public Boolean getIsMainMast() {
		return isMainMast;
	}

	public void setIsMainMast(Boolean value) {
		this.isMainMast = value;
	}

	public Integer getMMastLocX() {
		return mMastLocX;
	}

	public void setMMastLocX(Integer value) {
		this.mMastLocX = value;
	}

	public List<HCIMessage> getMsgL() {
		return msgL;
	}

	public void setMsgL(List<HCIMessage> value) {
		this.msgL = value;
	}

	public Integer getPrvX() {
		return prvX;
	}

	public void setPrvX(Integer value) {
		this.prvX = value;
	}

	public HCILocationViewMode getVm() {
		return vm;
	}

	public void setVm(HCILocationViewMode value) {
		this.vm = value;
	}

	public List<HCILocationRoute> getRouteL() {
		return routeL;
	}

	public void setRouteL(List<HCILocationRoute> value) {
		this.routeL = value;
	}

	public List<HCIUser> getUserL() {
		return userL;
	}

	public void setUserL(List<HCIUser> value) {
		this.userL = value;
	}

	public Boolean getMapSelectable() {
		return mapSelectable;
	}

	public void setMapSelectable(Boolean value) {
		this.mapSelectable = value;
	}

}
