package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for a one-field search. input and pos start null, maxLoc starts at 5, type starts
 * as an empty list and ignoreLang as false.
 */
public class HCIServiceRequest_OneFieldSearch extends HCIServiceRequest {

    /**
     * Defines the search keywords used for the search.
     */
    @Expose
    private String input;


    /**
     * Defines the maximum number of location to be returned. The default value is 5.
     */
    @DefaultValue("5")
    @Expose
    private Integer maxLoc = 5;

    /**
     * Starts as an empty list, not null; getType returns this same list, so additions go into the
     * request.
     */
    @Expose
    private List<HCIOneFieldSearchRequestType> type = new ArrayList<HCIOneFieldSearchRequestType>();

    /**
     * Starts null and has no DefaultValue.
     */
    @Expose
    private HCICoord pos;


    /**
     * Ignore declaration for search terms set in request or default-language different to simpleinput.
     */
    @DefaultValue("false")
    @Expose
    private Boolean ignoreLang = false;


    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public HCICoord getPos() {
        return pos;
    }

    public void setPos(HCICoord pos) {
        this.pos = pos;
    }

    public Integer getMaxLoc() {
        return maxLoc;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }

    public List<HCIOneFieldSearchRequestType> getType() {
        return type;
    }

    /**
     * Stores the reference as is; null replaces the empty default list.
     */
    public void setType(List<HCIOneFieldSearchRequestType> type) {
        this.type = type;
    }

    public Boolean getIgnoreLang() {
        return ignoreLang;
    }

    public void setIgnoreLang(Boolean ignoreLang) {
        this.ignoreLang = ignoreLang;
    }
}
