package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Event data. name, desc, descAdd, extEvtId, catOut and webview have no initializer and stay null
 * until set, so callers must check them before use.
 */
public class HCIEvent {

   @Expose
    private String name;
   @Expose
    private String desc;
   @Expose
    private String descAdd;
   @Expose
    private String extEvtId;
   @DefaultValue("false")
   @Expose
    private Boolean free = false;
   /**
    * Starts as an empty list. The getter returns the list itself, so changes through it change
    * this event.
    */
   @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
   /**
    * Defaults to -1, so a value of 0 or more is never the default.
    */
   @DefaultValue("-1")
   @Expose
    private Integer icoX = -1;
   @Expose
    private String catOut;
   @Expose
    private String webview;

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * 
     * @param desc
     *     The desc
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 
     * @return
     *     The descAdd
     */
    public String getDescAdd() {
        return descAdd;
    }

    /**
     * 
     * @param descAdd
     *     The descAdd
     */
    public void setDescAdd(String descAdd) {
        this.descAdd = descAdd;
    }

    /**
     * 
     * @return
     *     The extEvtId
     */
    public String getExtEvtId() {
        return extEvtId;
    }

    /**
     * 
     * @param extEvtId
     *     The extEvtId
     */
    public void setExtEvtId(String extEvtId) {
        this.extEvtId = extEvtId;
    }

    /**
     * 
     * @return
     *     The free
     */
    public Boolean getFree() {
        // Boxed Boolean. After setFree(null), unboxing the result throws NullPointerException.
        return free;
    }

    /**
     * 
     * @param free
     *     The free
     */
    public void setFree(Boolean free) {
        this.free = free;
    }

    /**
     * 
     * @return
     *     The msgL
     */
    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * 
     * @param msgL
     *     The msgL
     */
    public void setMsgL(List<HCIMessage> msgL) {
        // Keeps the caller's list without copying it. Passing null replaces the empty default with
        // null.
        this.msgL = msgL;
    }

    /**
     * 
     * @return
     *     The icoX
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * 
     * @param icoX
     *     The icoX
     */
    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    /**
     * 
     * @return
     *     The catOut
     */
    public String getCatOut() {
        return catOut;
    }

    /**
     * 
     * @param catOut
     *     The catOut
     */
    public void setCatOut(String catOut) {
        this.catOut = catOut;
    }

    /**
     * 
     * @return
     *     The webview
     */
    public String getWebview() {
        return webview;
    }

    /**
     * 
     * @param webview
     *     The webview
     */
    public void setWebview(String webview) {
        this.webview = webview;
    }

}
