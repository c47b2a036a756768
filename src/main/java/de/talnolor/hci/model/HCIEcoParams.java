/*
 * Bundles five emission-calculation settings, each an enum with a preset default, so a new
 * instance is usable without any setter call. All fields are exposed to Gson; the setters store
 * whatever is passed, including null, with no check.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIEcoParams {

   /**
    * The annotated default spells the constant name "MEDIUM", while the enum's SerializedName and
    * toString use "medium".
    */
   @DefaultValue("MEDIUM")
   @Expose
    private HCIEcoVehicleClass vhclCls = HCIEcoVehicleClass.MEDIUM;
   /**
    * Default GAS_CONV is written on the wire as "gas_conv".
    */
   @DefaultValue("GAS_CONV")
   @Expose
    private HCIEcoVehicleEngine vhclEng = HCIEcoVehicleEngine.GAS_CONV;
   /**
    * Both load settings start at AVG.
    */
   @DefaultValue("AVG")
   @Expose
    private HCIEcoVehicleLoad vhclLoad = HCIEcoVehicleLoad.AVG;
   @DefaultValue("AVG")
   @Expose
    private HCIEcoPTLoad ptLoad = HCIEcoPTLoad.AVG;
   /**
    * BOTH, written "both", is the one feeder value covering car and train together.
    */
   @DefaultValue("BOTH")
   @Expose
    private HCIEcoFlightFeeder fltFeed = HCIEcoFlightFeeder.BOTH;

    /**
     * 
     * @return
     *     The vhclCls
     */
    public HCIEcoVehicleClass getVhclCls() {
        return vhclCls;
    }

    /**
     * 
     * @param vhclCls
     *     The vhclCls
     */
    public void setVhclCls(HCIEcoVehicleClass vhclCls) {
        this.vhclCls = vhclCls;
    }

    /**
     * 
     * @return
     *     The vhclEng
     */
    public HCIEcoVehicleEngine getVhclEng() {
        return vhclEng;
    }

    /**
     * 
     * @param vhclEng
     *     The vhclEng
     */
    public void setVhclEng(HCIEcoVehicleEngine vhclEng) {
        this.vhclEng = vhclEng;
    }

    /**
     * 
     * @return
     *     The vhclLoad
     */
    public HCIEcoVehicleLoad getVhclLoad() {
        return vhclLoad;
    }

    /**
     * 
     * @param vhclLoad
     *     The vhclLoad
     */
    public void setVhclLoad(HCIEcoVehicleLoad vhclLoad) {
        this.vhclLoad = vhclLoad;
    }

    /**
     * 
     * @return
     *     The ptLoad
     */
    public HCIEcoPTLoad getPtLoad() {
        return ptLoad;
    }

    /**
     * 
     * @param ptLoad
     *     The ptLoad
     */
    public void setPtLoad(HCIEcoPTLoad ptLoad) {
        this.ptLoad = ptLoad;
    }

    /**
     * 
     * @return
     *     The fltFeed
     */
    public HCIEcoFlightFeeder getFltFeed() {
        return fltFeed;
    }

    /**
     * 
     * @param fltFeed
     *     The fltFeed
     */
    public void setFltFeed(HCIEcoFlightFeeder fltFeed) {
        this.fltFeed = fltFeed;
    }

}
