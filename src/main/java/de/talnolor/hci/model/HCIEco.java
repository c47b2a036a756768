/*
 * Gson model carrying one optional CO2 figure; co2 stays null when the JSON omits it.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * Ecological data of a connection.
 */
public class HCIEco {

    @Expose
    private Double co2;

    public Double getCo2() {
        return co2;
    }

    public void setCo2(Double co2) {
        this.co2 = co2;
    }
}
