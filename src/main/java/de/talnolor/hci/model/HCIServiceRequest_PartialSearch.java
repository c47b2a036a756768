package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_PartialSearch extends HCIServiceRequest {
 
	/**
	 * The six list fields start empty rather than null, so their getters return a usable list
	 * until a setter is handed null.
	 */
	@Expose
	private List<HCIViaLocation> viaLocL = new ArrayList<HCIViaLocation>();
 
	@Expose
	private List<HCIAntiViaLocation> antiViaLocL = new ArrayList<HCIAntiViaLocation>();
 
	@Expose
	private List<HCIGisPreferredLocation> gisPrefLocL = new ArrayList<HCIGisPreferredLocation>();
 
	@Expose
	private List<HCILocation> prefLocL = new ArrayList<HCILocation>();
 
	@Expose
	private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
 
	@Expose
	private List<HCIGisFilter> gisFltrL = new ArrayList<HCIGisFilter>();
 
	@Expose
	private String psOutRecon;
 
	@Expose
	private String psRetRecon;
 
	@Expose
	private HCILocation psLocation;
 
	@Expose
	private String psTime;
 
	@DefaultValue("true")
	@Expose
	private Boolean psBackward = true;
 
	@DefaultValue("false")
	@Expose
	private Boolean ushrp = false;
 
	@DefaultValue("false")
	@Expose
	private Boolean economic = false;
 
	/**
	 * The declared default for maxChg is 1000, not 0 or -1. Keep the initializer and the
	 * annotation string equal.
	 */
	@DefaultValue("1000")
	@Expose
	private Integer maxChg = 1000;
 
	/**
	 * The four change-time fields share the default -1, written both as annotation text and as the
	 * initializer. All four are boxed, so a setter can also store null, which is distinct from -1.
	 */
	@DefaultValue("-1")
	@Expose
	private Integer extChgTime = -1;
 
	@DefaultValue("-1")
	@Expose
	private Integer minChgTime = -1;
 
	@DefaultValue("-1")
	@Expose
	private Integer maxChgTime = -1;
 
	@DefaultValue("-1")
	@Expose
	private Integer supplChgTime = -1;
 
	/**
	 * From getPolyline through cTFS, these fields match those of HCIServiceRequest_Reconstruction
	 * one for one, including the true defaults of polySplitting and getTariff.
	 */
	@DefaultValue("false")
	@Expose
	private Boolean getPolyline = false;
 
	@DefaultValue("false")
	@Expose
	private Boolean getAnnotations = false;
 
	@DefaultValue("false")
	@Expose
	private Boolean getAltCoordinates = false;
 
	@DefaultValue("true")
	@Expose
	private Boolean polySplitting = true;
 
	@DefaultValue("false")
	@Expose
	private Boolean getPasslist = false;
 
	@DefaultValue("true")
	@Expose
	private Boolean getTariff = true;
 
	@DefaultValue("false")
	@Expose
	private Boolean getEco = false;
 
	@DefaultValue("false")
	@Expose
	private Boolean getEcoCmp = false;
 
	/**
	 * ecoParams, program and trfReq have no default and stay null until their setters are called.
	 */
	@Expose
	private HCIEcoParams ecoParams;
 
	@DefaultValue("false")
	@Expose
	private Boolean getIST = false;
 
	@Expose
	private String program;
 
	@Expose
	private HCITariffRequest trfReq;
 
	@DefaultValue("false")
	@Expose
	private Boolean getTrainComposition = false;
 
	@DefaultValue("false")
	@Expose
	private Boolean getSimpleTrainComposition = false;
 
	@Expose
	@Extension(value = { "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a" })
	private String bfIOSStart;
	
	@Expose
	@Extension(value = { "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a" })
	private String bfIOSEnd;
	
	@Expose
	@Extension(value = { "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a" })
	private String bfAndroidStart;
	
	@Expose
	@Extension(value = { "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a" })
	private String bfAndroidEnd;
    
    /**
     * cMZE and cTFS are boxed and have no default, so they read as null until set.
     */
    @Expose
	@Extension(value = { "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a" })
	private Integer cMZE;
    
    @Expose
	@Extension(value = { "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a" })
	private Integer cTFS;

	/**
	 * @return the psOutRecon
	 */
	public String getPsOutRecon() {
		return psOutRecon;
	}

	/**
	 * @param psOutRecon the psOutRecon to set
	 */
	public void setPsOutRecon(String psOutRecon) {
		// Stored exactly as passed; no format or null check is applied to psOutRecon, psRetRecon
		// or psTime.
		this.psOutRecon = psOutRecon;
	}

	/**
	 * @return the psRetRecon
	 */
	public String getPsRetRecon() {
		return psRetRecon;
	}

	/**
	 * @param psRetRecon the psRetRecon to set
	 */
	public void setPsRetRecon(String psRetRecon) {
		this.psRetRecon = psRetRecon;
	}

	/**
	 * @return the psLocation
	 */
	public HCILocation getPsLocation() {
		return psLocation;
	}

	/**
	 * @param psLocation the psLocation to set
	 */
	public void setPsLocation(HCILocation psLocation) {
		this.psLocation = psLocation;
	}

	/**
	 * @return the psTime
	 */
	public String getPsTime() {
		return psTime;
	}

	/**
	 * @param psTime the psTime to set
	 */
	public void setPsTime(String psTime) {
		this.psTime = psTime;
	}

	/**
	 * @return the psBackward
	 */
	public Boolean getPsBackward() {
		// Returns the boxed value as stored. After setPsBackward(null) this is null, and unboxing
		// it into a boolean throws NullPointerException.
		return psBackward;
	}

	/**
	 * @param psBackward the psBackward to set
	 */
	public void setPsBackward(Boolean psBackward) {
		this.psBackward = psBackward;
	}

	/**
	 * @return the viaLocL
	 */
	public List<HCIViaLocation> getViaLocL() {
		// Returns the list held by this request, not a copy, so adding to the result changes what
		// the request holds.
		return viaLocL;
	}

	/**
	 * @param viaLocL the viaLocL to set
	 */
	public void setViaLocL(List<HCIViaLocation> viaLocL) {
		// Stores the reference as given, with no copy and no null check. Passing null leaves
		// getViaLocL returning null, and later edits by the caller show up here.
		this.viaLocL = viaLocL;
	}

	/**
	 * @return the antiViaLocL
	 */
	public List<HCIAntiViaLocation> getAntiViaLocL() {
		return antiViaLocL;
	}

	/**
	 * @param antiViaLocL the antiViaLocL to set
	 */
	public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL) {
		this.antiViaLocL = antiViaLocL;
	}

	/**
	 * @return the gisPrefLocL
	 */
	public List<HCIGisPreferredLocation> getGisPrefLocL() {
		return gisPrefLocL;
	}

	/**
	 * @param gisPrefLocL the gisPrefLocL to set
	 */
	public void setGisPrefLocL(List<HCIGisPreferredLocation> gisPrefLocL) {
		this.gisPrefLocL = gisPrefLocL;
	}

	/**
	 * @return the prefLocL
	 */
	public List<HCILocation> getPrefLocL() {
		return prefLocL;
	}

	/**
	 * @param prefLocL the prefLocL to set
	 */
	public void setPrefLocL(List<HCILocation> prefLocL) {
		this.prefLocL = prefLocL;
	}

	/**
	 * @return the ushrp
	 */
	public Boolean getUshrp() {
		return ushrp;
	}

	/**
	 * @param ushrp the ushrp to set
	 */
	public void setUshrp(Boolean ushrp) {
		this.ushrp = ushrp;
	}

	/**
	 * @return the economic
	 */
	public Boolean getEconomic() {
		return economic;
	}

	/**
	 * @param economic the economic to set
	 */
	public void setEconomic(Boolean economic) {
		this.economic = economic;
	}

	/**
	 * @return the maxChg
	 */
	public Integer getMaxChg() {
		// The setter accepts null, which differs from the default 1000; callers unboxing this must
		// check for it.
		return maxChg;
	}

	/**
	 * @param maxChg the maxChg to set
	 */
	public void setMaxChg(Integer maxChg) {
		this.maxChg = maxChg;
	}

	/**
	 * @return the jnyFltrL
	 */
	public List<HCIJourneyFilter> getJnyFltrL() {
		return jnyFltrL;
	}

	/**
	 * @param jnyFltrL the jnyFltrL to set
	 */
	public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
		this.jnyFltrL = jnyFltrL;
	}

	/**
	 * @return the gisFltrL
	 */
	public List<HCIGisFilter> getGisFltrL() {
		return gisFltrL;
	}

	/**
	 * @param gisFltrL the gisFltrL to set
	 */
	public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
		this.gisFltrL = gisFltrL;
	}

	/**
	 * @return the extChgTime
	 */
	public Integer getExtChgTime() {
		return extChgTime;
	}

	/**
	 * @param extChgTime the extChgTime to set
	 */
	public void setExtChgTime(Integer extChgTime) {
		this.extChgTime = extChgTime;
	}

	/**
	 * @return the minChgTime
	 */
	public Integer getMinChgTime() {
		return minChgTime;
	}

	/**
	 * @param minChgTime the minChgTime to set
	 */
	public void setMinChgTime(Integer minChgTime) {
		this.minChgTime = minChgTime;
	}

	/**
	 * @return the maxChgTime
	 */
	public Integer getMaxChgTime() {
		return maxChgTime;
	}

	/**
	 * @param maxChgTime the maxChgTime to set
	 */
	public void setMaxChgTime(Integer maxChgTime) {
		this.maxChgTime = maxChgTime;
	}

	/**
	 * @return the supplChgTime
	 */
	public Integer getSupplChgTime() {
		return supplChgTime;
	}

	/**
	 * @param supplChgTime the supplChgTime to set
	 */
	public void setSupplChgTime(Integer supplChgTime) {
		this.supplChgTime = supplChgTime;
	}

	/**
	 * @return the getPolyline
	 */
	public Boolean getGetPolyline() {
		return getPolyline;
	}

	/**
	 * @param getPolyline the getPolyline to set
	 */
	public void setGetPolyline(Boolean getPolyline) {
		this.getPolyline = getPolyline;
	}

	/**
	 * @return the getAnnotations
	 */
	public Boolean getGetAnnotations() {
		return getAnnotations;
	}

	/**
	 * @param getAnnotations the getAnnotations to set
	 */
	public void setGetAnnotations(Boolean getAnnotations) {
		this.getAnnotations = getAnnotations;
	}

	/**
	 * @return the getAltCoordinates
	 */
	public Boolean getGetAltCoordinates() {
		return getAltCoordinates;
	}

	/**
	 * @param getAltCoordinates the getAltCoordinates to set
	 */
	public void setGetAltCoordinates(Boolean getAltCoordinates) {
		this.getAltCoordinates = getAltCoordinates;
	}

	/**
	 * @return the polySplitting
	 */
	public Boolean getPolySplitting() {
		return polySplitting;
	}

	/**
	 * @param polySplitting the polySplitting to set
	 */
	public void setPolySplitting(Boolean polySplitting) {
		this.polySplitting = polySplitting;
	}

	/**
	 * @return the getPasslist
	 */
	public Boolean getGetPasslist() {
		return getPasslist;
	}

	/**
	 * @param getPasslist the getPasslist to set
	 */
	public void setGetPasslist(Boolean getPasslist) {
		this.getPasslist = getPasslist;
	}

	/**
	 * @return the getTariff
	 */
	public Boolean getGetTariff() {
		return getTariff;
	}

	/**
	 * @param getTariff the getTariff to set
	 */
	public void setGetTariff(Boolean getTariff) {
		this.getTariff = getTariff;
	}

	/**
	 * @return the getEco
	 */
	public Boolean getGetEco() {
		return getEco;
	}

	/**
	 * @param getEco the getEco to set
	 */
	public void setGetEco(Boolean getEco) {
		this.getEco = getEco;
	}

	/**
	 * @return the getEcoCmp
	 */
	public Boolean getGetEcoCmp() {
		return getEcoCmp;
	}

	/**
	 * @param getEcoCmp the getEcoCmp to set
	 */
	public void setGetEcoCmp(Boolean getEcoCmp) {
		this.getEcoCmp = getEcoCmp;
	}

	/**
	 * @return the ecoParams
	 */
	public HCIEcoParams getEcoParams() {
		return ecoParams;
	}

	/**
	 * @param ecoParams the ecoParams to set
	 */
	public void setEcoParams(HCIEcoParams ecoParams) {
		this.ecoParams = ecoParams;
	}

	/**
	 * @return the getIST
	 */
	public Boolean getGetIST() {
		return getIST;
	}

	/**
	 * @param getIST the getIST to set
	 */
	public void setGetIST(Boolean getIST) {
		this.getIST = getIST;
	}

	/**
	 * @return the program
	 */
	public String getProgram() {
		return program;
	}

	/**
	 * @param program the program to set
	 */
	public void setProgram(String program) {
		this.program = program;
	}

	/**
	 * @return the trfReq
	 */
	public HCITariffRequest getTrfReq() {
		return trfReq;
	}

	/**
	 * @param trfReq the trfReq to set
	 */
	public void setTrfReq(HCITariffRequest trfReq) {
		this.trfReq = trfReq;
	}

	/**
	 * @return the getTrainComposition
	 */
	public Boolean getGetTrainComposition() {
		return getTrainComposition;
	}

	/**
	 * @param getTrainComposition the getTrainComposition to set
	 */
	public void setGetTrainComposition(Boolean getTrainComposition) {
		this.getTrainComposition = getTrainComposition;
	}

	/**
	 * @return the getSimpleTrainComposition
	 */
	public Boolean getGetSimpleTrainComposition() {
		return getSimpleTrainComposition;
	}

	/**
	 * @param getSimpleTrainComposition the getSimpleTrainComposition to set
	 */
	public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
		this.getSimpleTrainComposition = getSimpleTrainComposition;
	}


	/**
	 * @return the bfIOSStart
	 */
	public String getBfIOSStart() {
		return bfIOSStart;
	}

	/**
	 * @param bfIOSStart the bfIOSStart to set
	 */
	public void setBfIOSStart(String bfIOSStart) {
		this.bfIOSStart = bfIOSStart;
	}

	/**
	 * @return the bfIOSEnd
	 */
	public String getBfIOSEnd() {
		return bfIOSEnd;
	}

	/**
	 * @param bfIOSEnd the bfIOSEnd to set
	 */
	public void setBfIOSEnd(String bfIOSEnd) {
		this.bfIOSEnd = bfIOSEnd;
	}

	/**
	 * @return the bfAndroidStart
	 */
	public String getBfAndroidStart() {
		return bfAndroidStart;
	}

	/**
	 * @param bfAndroidStart the bfAndroidStart to set
	 */
	public void setBfAndroidStart(String bfAndroidStart) {
		this.bfAndroidStart = bfAndroidStart;
	}

	/**
	 * @return the bfAndroidEnd
	 */
	public String getBfAndroidEnd() {
		return bfAndroidEnd;
	}

	/**
	 * @param bfAndroidEnd the bfAndroidEnd to set
	 */
	public void setBfAndroidEnd(String bfAndroidEnd) {
		this.bfAndroidEnd = bfAndroidEnd;
	}

	/**
	 * @return the cMZE
	 */
	public Integer getCMZE() {
		return cMZE;
	}

	/**
	 * @param cMZE the cMZE to set
	 */
	public void setCMZE(Integer cMZE) {
		this.cMZE = cMZE;
	}

	/**
	 * @return the cTFS
	 */
	public Integer getCTFS() {
		return cTFS;
	}

	/**
	 * @param cTFS the cTFS to set
	 */
	public void setCTFS(Integer cTFS) {
		this.cTFS = cTFS;
	}
}
