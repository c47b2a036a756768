/*
 * Gson-mapped message record that HCILocation collects in msgL. Fields start at the values their
 * @DefaultValue annotations name: the type at UNDEF, the display mode at U, and prio and minor at
 * 0. Every integer whose name ends in X or Idx starts at -1. The three lists start empty and txtC
 * starts null. Access is through plain getters and setters that hand out and store the same object
 * references.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIMessage {
	@Expose
	@DefaultValue("UNDEF")
	private HCIMessageType type = HCIMessageType.UNDEF;

	@Expose
	@DefaultValue("-1")
	private Integer himX = -1;

	@Expose
	@DefaultValue("-1")
	private Integer remX = -1;

	/**
	 * Lists start empty so callers can append without a null check; getCntL, getFrmL and getTagL
	 * return these live lists, not copies.
	 */
	@Expose
	private List<HCIMessageContentType> cntL = new ArrayList<HCIMessageContentType>();

	@Expose
	private List<HCIMessageFormatType> frmL = new ArrayList<HCIMessageFormatType>();

	@Expose
	@DefaultValue("U")
	private HCIMessageDisplayType dspl = HCIMessageDisplayType.U;

	@Expose
	@DefaultValue("0")
	private Integer prio = 0;

	/**
	 * The only object field here with no initializer, so while it is unset, Gson's default null
	 * handling leaves it out of the output.
	 */
	@Expose
	private HCIColor txtC;

	@Expose
	@DefaultValue("0")
	private Integer minor = 0;

	@Expose
	@DefaultValue("-1")
	private Integer fLocX = -1;

	@Expose
	@DefaultValue("-1")
	private Integer tLocX = -1;

	@Expose
	private List<HCIMessageTagType> tagL = new ArrayList<HCIMessageTagType>();

	@Expose
	@Extension({ "DB.R15.12.b", "DB.R16.06.a" })
	@DefaultValue("-1")
	private Integer tIdx = -1;

	@Expose
	@Extension({ "DB.R15.12.b", "DB.R16.06.a" })
	@DefaultValue("-1")
	private Integer fIdx = -1;

	public HCIMessageType getType() {
		return type;
	}

	public void setType(HCIMessageType value) {
		this.type = value;
	}

	public Integer getHimX() {
		return himX;
	}

	public void setHimX(Integer value) {
		this.himX = value;
	}

	public Integer getRemX() {
		return remX;
	}

	public void setRemX(Integer value) {
		this.remX = value;
	}

	public List<HCIMessageContentType> getCntL() {
		return cntL;
	}

	public void setCntL(List<HCIMessageContentType> value) {
		this.cntL = value;
	}

	public List<HCIMessageFormatType> getFrmL() {
		return frmL;
	}

	public void setFrmL(List<HCIMessageFormatType> value) {
		this.frmL = value;
	}

	public HCIMessageDisplayType getDspl() {
		return dspl;
	}

	public void setDspl(HCIMessageDisplayType value) {
		this.dspl = value;
	}

	public HCIColor getTxtC() {
		return txtC;
	}

	public void setTxtC(HCIColor value) {
		this.txtC = value;
	}

	public Integer getPrio() {
		return prio;
	}

	public void setPrio(Integer value) {
		this.prio = value;
	}

	public Integer getMinor() {
		return minor;
	}

	public void setMinor(Integer value) {
		this.minor = value;
	}

	public Integer getFLocX() {
		return fLocX;
	}

	public void setFLocX(Integer value) {
		this.fLocX = value;
	}

	public Integer getTLocX() {
		return tLocX;
	}

	public void setTLocX(Integer value) {
		this.tLocX = value;
	}

	public List<HCIMessageTagType> getTagL() {
		return tagL;
	}

	public void setTagL(List<HCIMessageTagType> value) {
		this.tagL = value;
	}

	public Integer getTIdx() {
		return tIdx;
	}

	public void setTIdx(Integer value) {
		this.tIdx = value;
	}

	public Integer getFIdx() {
		return fIdx;
	}

	public void setFIdx(Integer value) {
		this.fIdx = value;
	}

}
