package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HCIOperatorShare {

    /**
     * Default: -1
     *
     */
    @DefaultValue("-1")
    @Expose
    @SerializedName("OL")
    private Integer oL = -1;
    /**
     * Default: -1
     *
     */
    @DefaultValue("-1")
    @Expose
    @SerializedName("DL")
    private Integer dL = -1;
    /**
     * Default: -1
     *
     */
    @DefaultValue("-1")
    @Expose
    @SerializedName("OP")
    private Integer oP = -1;
    /**
     * Default: 0
     *
     */
    @DefaultValue("0")
    @Expose
    @SerializedName("SHR")
    private Integer sHR = 0;
    @Expose
    @SerializedName("PRC")
    private HCIFarePrice pRC;

    /**
     * Default: -1
     * 
     * @return
     *     The oL
     */
    public Integer getOL() {
        // oL, dL and oP default to -1 but sHR defaults to 0. Each initializer must match its
        // @DefaultValue.
        return oL;
    }

    /**
     * Default: -1
     * 
     * @param oL
     *     The OL
     */
    public void setOL(Integer oL) {
        this.oL = oL;
    }

    /**
     * Default: -1
     * 
     * @return
     *     The dL
     */
    public Integer getDL() {
        return dL;
    }

    /**
     * Default: -1
     * 
     * @param dL
     *     The DL
     */
    public void setDL(Integer dL) {
        this.dL = dL;
    }

    /**
     * Default: -1
     * 
     * @return
     *     The oP
     */
    public Integer getOP() {
        return oP;
    }

    /**
     * Default: -1
     * 
     * @param oP
     *     The OP
     */
    public void setOP(Integer oP) {
        this.oP = oP;
    }

    /**
     * Default: 0
     * 
     * @return
     *     The sHR
     */
    public Integer getSHR() {
        // Defaults to 0, not -1 like the other Integer fields here.
        return sHR;
    }

    /**
     * Default: 0
     * 
     * @param sHR
     *     The SHR
     */
    public void setSHR(Integer sHR) {
        this.sHR = sHR;
    }

    /**
     * 
     * @return
     *     The pRC
     */
    public HCIFarePrice getPRC() {
        return pRC;
    }

    /**
     * 
     * @param pRC
     *     The PRC
     */
    public void setPRC(HCIFarePrice pRC) {
        this.pRC = pRC;
    }

}
