/*
 * A price record that Gson maps to the keys CUR, AMT, VAT, VR and VID. The three Integers start at
 * 0, matching their annotated defaults, so an omitted key reads as 0, while the two strings stay
 * null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HCIFarePrice {

    @Expose
    @SerializedName("CUR")
    private String currency;
    /**
     * A plain Integer with no unit or scaling applied here. An explicit JSON null still overwrites
     * the 0 and makes getAMT return null.
     */
    @DefaultValue("0")
    @Expose
    @SerializedName("AMT")
    private Integer amount = 0;
    @DefaultValue("0")
    @Expose
    @SerializedName("VAT")
    private Integer vat = 0;
    @DefaultValue("0")
    @Expose
    @SerializedName("VR")
    private Integer vatRate = 0;
    @Expose
    @SerializedName("VID")
    private String vendorId;

    public String getCUR() {
        return currency;
    }

    public void setCUR(String currency) {
        this.currency = currency;
    }

    public Integer getAMT() {
        return amount;
    }

    public void setAMT(Integer amount) {
        this.amount = amount;
    }

    public Integer getVAT() {
        return vat;
    }

    public void setVAT(Integer vat) {
        this.vat = vat;
    }

    public Integer getVR() {
        return vatRate;
    }

    public void setVR(Integer vatRate) {
        this.vatRate = vatRate;
    }

    public String getVID() {
        return vendorId;
    }

    public void setVID(String vendorId) {
        this.vendorId = vendorId;
    }

}
