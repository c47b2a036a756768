/*
 * Gson-mapped status record holding one text field, two integer lists and a set of integer
 * counters and flags, all marked @Expose. Each integer field's initializer equals the number in
 * its @DefaultValue, either 0 or -1, so a new instance already holds those values before any
 * setter runs or JSON is read. The accessors only read and replace fields, with no range checks;
 * negative or null values pass straight through.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

public class HCIProductStatus {

	@Expose
    private String txt;
    
    /**
     * Both lists start empty rather than null; the getters hand out these same lists, so callers
     * that add to them change this status object.
     */
    @Expose
    private List<Integer> delGrpL = new ArrayList<Integer>();
    
    @Expose
    private List<Integer> delCntL = new ArrayList<Integer>();

    /**
     * Most counters start at 0; icoX, himIcoX and rtIcoX are the ones that start at -1.
     */
    @DefaultValue("0")
    @Expose
    private Integer cnt = 0;
    
    
    @DefaultValue("0")
    @Expose
    @Since(1.16)
    private Integer rt = 0;
    
    @DefaultValue("0")
    @Expose
    private Integer ont = 0;
    
    @DefaultValue("0")
    @Expose
    private Integer cncl = 0;
    
    @DefaultValue("0")
    @Expose
    private Integer aOnt = 0;
    
    @DefaultValue("0")
    @Expose
    private Integer aDel = 0;
    
    @DefaultValue("0")
    @Expose
    private Integer aCncl = 0;
    
    @DefaultValue("0")
    @Expose
    private Integer aPartCncl = 0;
    
    @DefaultValue("0")
    @Expose
    private Integer him = 0;
    
    @DefaultValue("-1")
    @Expose
    private Integer icoX = -1;
    
    @DefaultValue("0")
    @Expose
    private Integer code = 0;
    
    @DefaultValue("-1")
    @Expose
    @Extension("VBB.1")
    private Integer himIcoX = -1;
    
    @DefaultValue("-1")
    @Expose
    @Extension("VBB.1")
    private Integer rtIcoX = -1;

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    public Integer getRt() {
        return rt;
    }

    public void setRt(Integer rt) {
        this.rt = rt;
    }

    public Integer getOnt() {
        return ont;
    }

    public void setOnt(Integer ont) {
        this.ont = ont;
    }

    public Integer getCncl() {
        return cncl;
    }

    public void setCncl(Integer cncl) {
        this.cncl = cncl;
    }

    /**
     * Returns the live list; setDelGrpL and setDelCntL store the given reference as is, including
     * null.
     */
    public List<Integer> getDelGrpL() {
        return delGrpL;
    }

    public void setDelGrpL(List<Integer> delGrpL) {
        this.delGrpL = delGrpL;
    }

    public List<Integer> getDelCntL() {
        return delCntL;
    }

    public void setDelCntL(List<Integer> delCntL) {
        this.delCntL = delCntL;
    }

    public Integer getAOnt() {
        return aOnt;
    }

    public void setAOnt(Integer aOnt) {
        this.aOnt = aOnt;
    }

    public Integer getADel() {
        return aDel;
    }

    public void setADel(Integer aDel) {
        this.aDel = aDel;
    }

    public Integer getACncl() {
        return aCncl;
    }

    public void setACncl(Integer aCncl) {
        this.aCncl = aCncl;
    }

    public Integer getAPartCncl() {
        return aPartCncl;
    }

    public void setAPartCncl(Integer aPartCncl) {
        this.aPartCncl = aPartCncl;
    }

    public Integer getHim() {
        return him;
    }

    public void setHim(Integer him) {
        this.him = him;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public Integer getHimIcoX() {
		return himIcoX;
	}

	public void setHimIcoX(Integer himIcoX) {
		this.himIcoX = himIcoX;
	}

	public Integer getRtIcoX() {
		return rtIcoX;
	}

	public void setRtIcoX(Integer rtIcoX) {
		this.rtIcoX = rtIcoX;
	}
    
    

}
