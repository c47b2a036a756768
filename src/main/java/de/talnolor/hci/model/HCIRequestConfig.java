/*
 * Gson-mapped request settings: polyline encoding, two string fields, an integer, a realtime mode
 * from HCIRTMode, a system type, and five extension-tagged fields. Initial values match each
 * @DefaultValue, so a new config uses N, 0, SERVER_DEFAULT and H until changed. Accessors read and
 * replace fields directly and store lists by reference.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIRequestConfig {

    @DefaultValue("N")
    @Expose
    private HCIPolylineEncoding polyEnc = HCIPolylineEncoding.N;
    @Expose
    private String layer;
    @Expose
    private String crdSys;
    @DefaultValue("0")
    @Expose
    private Integer annoCtx = 0;
    @DefaultValue("SERVER_DEFAULT")
    @Expose
    private HCIRTMode rtMode = HCIRTMode.SERVER_DEFAULT;
    @DefaultValue("H")
    @Expose
    private HCISystemType system = HCISystemType.H;

	@Expose
	@Extension("DB.R16.06.a")
    private String fareAuthorityID;

	/**
	 * Starts as an empty list, while cfgHash, validDate and cfgString start null.
	 */
	@Expose
	@Extension({"DBNETZZUGRADAR.1","DBNETZZUGRADAR.2"})
    private List<HCIRequestConfigGroup> cfgGrpL = new ArrayList<HCIRequestConfigGroup>();

	@Expose
	@Extension({"DBNETZZUGRADAR.1","DBNETZZUGRADAR.2"})
    private String cfgHash;

	@Expose
	@Extension({"DBNETZZUGRADAR.1","DBNETZZUGRADAR.2"})
    private String validDate;

	@Expose
	@Extension({"DBNETZZUGRADAR.1","DBNETZZUGRADAR.2"})
    private String cfgString;

    public HCIPolylineEncoding getPolyEnc() {
        return polyEnc;
    }

    public void setPolyEnc(HCIPolylineEncoding polyEnc) {
        this.polyEnc = polyEnc;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getCrdSys() {
        return crdSys;
    }

    public void setCrdSys(String crdSys) {
        this.crdSys = crdSys;
    }

    public Integer getAnnoCtx() {
        return annoCtx;
    }

    public void setAnnoCtx(Integer annoCtx) {
        this.annoCtx = annoCtx;
    }

    public HCIRTMode getRtMode() {
        return rtMode;
    }

    public void setRtMode(HCIRTMode rtMode) {
        this.rtMode = rtMode;
    }

    public HCISystemType getSystem() {
        return system;
    }

    public void setSystem(HCISystemType system) {
        this.system = system;
    }

	public String getFareAuthorityID() {
		return fareAuthorityID;
	}

	public void setFareAuthorityID(String fareAuthorityID) {
		this.fareAuthorityID = fareAuthorityID;
	}


	/**
	 * Returns the stored list itself; items added through it become part of this config, and
	 * setCfgGrpL replaces it with the given reference, null included.
	 */
	public List<HCIRequestConfigGroup> getCfgGrpL() {
		return cfgGrpL;
	}

	public void setCfgGrpL(List<HCIRequestConfigGroup> cfgGrpL) {
		this.cfgGrpL = cfgGrpL;
	}

	public String getCfgHash() {
		return cfgHash;
	}

	public void setCfgHash(String cfgHash) {
		this.cfgHash = cfgHash;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getCfgString() {
		return cfgString;
	}

	public void setCfgString(String cfgString) {
		this.cfgString = cfgString;
	}

}
