/*
 * Gson-mapped record of one product: strings, a nested context object, a nested HCIProductStatus,
 * two lists and three integer fields, all marked @Expose. Instances are built through the no-arg
 * constructor, so the field initializers fix the starting state: both lists are empty, cls is 0,
 * and the other two integer fields are -1, matching the text of each @DefaultValue. The accessors
 * only read and replace fields; returned lists are the object's own, so adding to them changes the
 * product.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIProduct {

	@Expose
    private String name;
	@Expose
    private String nameS;
	@Expose
    private String number;
	@Expose
    private String pid;
	@Expose
    private HCIContextProduct prodCtx;
	@Expose
    private HCIProductStatus stat;
	@Expose
    private List<String> himIdL = new ArrayList<String>();
	
	@Expose
	@Extension("VBB.1")
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
	@DefaultValue("0")
    @Expose
    private Integer cls = 0;
	@DefaultValue("-1")
    @Expose
    private Integer icoX = -1;
	@DefaultValue("-1")
    @Expose
    private Integer oprX = -1;

	/**
	 * Assigns msgL a fresh empty list, so a product built here returns an empty list from getMsgL
	 * rather than null.
	 */
	public HCIProduct() {
		this.msgL = new ArrayList<HCIMessage>();
	}
	
	/**
	 * VBB.1
	 */
	public List<HCIMessage> getMsgL() {
		return msgL;
	}
	public void setMsgL(List<HCIMessage> msgL) {
		this.msgL = msgL;
	}
	
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) { 
		this.name = name;
	}
	
	public String getNameS() {
		return nameS;
	}
	public void setNameS(String nameS) {
		this.nameS = nameS;
	}
	
	public String getNumber() {
		return number; 
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	public Integer getIcoX() {
		return icoX;
	}
	public void setIcoX(Integer icoX) {
		this.icoX = icoX;
	}
	
	public Integer getCls() {
		return cls;
	}
	public void setCls(Integer cls) {
		this.cls = cls;
	}
	
	public Integer getOprX() {
		return oprX;
	}
	public void setOprX(Integer oprX) {
		this.oprX = oprX;
	}
	
	public HCIContextProduct getProdCtx() {
		return prodCtx;
	}
	public void setProdCtx(HCIContextProduct prodCtx) {
		this.prodCtx = prodCtx;
	}
	
	public HCIProductStatus getStat() {
		return stat;
	}
	public void setStat(HCIProductStatus stat) {
		this.stat = stat;
	}
	
	/**
	 * Returns the stored list itself, not a copy, and setHimIdL stores the passed reference, so a
	 * null passed in comes back as null.
	 */
	public List<String> getHimIdL() {
		return himIdL;
	}
	public void setHimIdL(List<String> himIdL) {
		this.himIdL = himIdL;
	}

}
