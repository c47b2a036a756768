package de.talnolor.hci.config;

/**
 * What a request builder asks the server for besides the connections themselves: pass lists
 * (intermediate stops), polylines, tariffs and eco data. Every flag starts false.
 */
public class HciConfig {

    private boolean getPasslist;
    private boolean getPolyline;
    private boolean getTariff;
    private boolean getEco;

    public boolean isGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public boolean isGetPolyline() {
        return getPolyline;
    }

    public void setGetPolyline(boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public boolean isGetTariff() {
        return getTariff;
    }

    public void setGetTariff(boolean getTariff) {
        this.getTariff = getTariff;
    }

    public boolean isGetEco() {
        return getEco;
    }

    public void setGetEco(boolean getEco) {
        this.getEco = getEco;
    }
}
