package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

/**
 * Request model for reconstruction. Apart from ctxRecon, rBhv, date and the two reconstruction
 * lists, its fields match those of HCIServiceRequest_PartialSearch one for one, with the same
 * defaults.
 */
public class HCIServiceRequest_Reconstruction extends HCIServiceRequest {
 
	@Expose
	private String ctxRecon;
 
	@Expose
	@Extension(value = { "DB.R16.06.a" })
	private HCIReconstructionBehaviour rBhv;
 
	@Expose
	private String date;
 
	/**
	 * outReconL and retReconL start as empty lists, so a request built without setters holds empty
	 * lists rather than null.
	 */
	@Expose
	private List<HCIReconstruction> outReconL = new ArrayList<HCIReconstruction>();
 
	@Expose
	private List<HCIReconstruction> retReconL = new ArrayList<HCIReconstruction>();
 
	@DefaultValue("false")
	@Expose
	private Boolean getPolyline = false;
 
	@DefaultValue("false")
	@Expose
	private Boolean getAnnotations = false;
 
	@DefaultValue("false")
	@Expose
	private Boolean getAltCoordinates = false;
 
	/**
	 * polySplitting and getTariff are the only flags here that default to true. The initializer
	 * and the annotation string must stay equal.
	 */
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
	 * ecoParams, program and trfReq have no default and remain null until their setters are
	 * called.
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
	 * @return the ctxRecon
	 */
	public String getCtxRecon() {
		// ctxRecon and date are stored as given; no format is checked here.
		return ctxRecon;
	}

	/**
	 * @param ctxRecon the ctxRecon to set
	 */
	public void setCtxRecon(String ctxRecon) {
		this.ctxRecon = ctxRecon;
	}

	/**
	 * @return the rBhv
	 */
	public HCIReconstructionBehaviour getRBhv() {
		return rBhv;
	}

	/**
	 * @param rBhv the rBhv to set
	 */
	public void setRBhv(HCIReconstructionBehaviour rBhv) {
		this.rBhv = rBhv;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the outReconL
	 */
	public List<HCIReconstruction> getOutReconL() {
		// Returns the stored list itself, not a copy, so changes made through it change this
		// request.
		return outReconL;
	}

	/**
	 * @param outReconL the outReconL to set
	 */
	public void setOutReconL(List<HCIReconstruction> outReconL) {
		// The reference is kept as passed, without copying or a null check, so later edits by the
		// caller show up here.
		this.outReconL = outReconL;
	}

	/**
	 * @return the retReconL
	 */
	public List<HCIReconstruction> getRetReconL() {
		return retReconL;
	}

	/**
	 * @param retReconL the retReconL to set
	 */
	public void setRetReconL(List<HCIReconstruction> retReconL) {
		this.retReconL = retReconL;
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
		// This is a boxed value. It is null after setGetTariff(null), and that null throws
		// NullPointerException when unboxed to boolean.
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
