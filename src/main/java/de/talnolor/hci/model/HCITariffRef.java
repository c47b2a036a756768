/*
 * Points at an entry of a tariff result through a HCITariffRefType and three integers fareSetX,
 * fareX and ticketX.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

/**
 * Reference to a fare set, fare or ticket of a tariff result.
 */
public class HCITariffRef {

    @Expose
    private HCITariffRefType type;

    /**
     * All three integers start at -1, matching their DefaultValue, so one never set reads as -1
     * rather than null or 0, and 0 remains a distinct value a reader can set.
     */
    @DefaultValue("-1")
    @Expose
    private Integer fareSetX = -1;

    @DefaultValue("-1")
    @Expose
    private Integer fareX = -1;

    @DefaultValue("-1")
    @Expose
    private Integer ticketX = -1;

    public HCITariffRefType getType() {
        return type;
    }

    public void setType(HCITariffRefType type) {
        this.type = type;
    }

    public Integer getFareSetX() {
        return fareSetX;
    }

    public void setFareSetX(Integer fareSetX) {
        this.fareSetX = fareSetX;
    }

    public Integer getFareX() {
        return fareX;
    }

    public void setFareX(Integer fareX) {
        this.fareX = fareX;
    }

    public Integer getTicketX() {
        return ticketX;
    }

    public void setTicketX(Integer ticketX) {
        this.ticketX = ticketX;
    }
}
