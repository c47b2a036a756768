package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * A URL, referenced by index from journeys.
 */
public class HCIUrl {

    @Expose
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
