package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceResult_RatingSearch
    extends HCIServiceResult
{

    @Expose
    @Since(1.16)
    private HCICommon common;
    @Expose
    @Since(1.16)
    private List<HCIUser> userL = new ArrayList<HCIUser>();
    @Expose
    @Since(1.16)
    private List<HCIRating> ratingL = new ArrayList<HCIRating>();

    /**
     * Globale Datenbasis für die Services "NotificationStore", "NotificationCapacityCheck", "NotificationSearch", "NotificationDelete", "RatingStore", "RatingSearch" und "RatingDelete"
     * 
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für die Services "NotificationStore", "NotificationCapacityCheck", "NotificationSearch", "NotificationDelete", "RatingStore", "RatingSearch" und "RatingDelete"
     * 
     */
    public void setCommon(HCICommon value) {
        this.common = value;
    }

    /**
     * Liste der verwendeten Benutzerkennungen im Resultat. Enthält i.d.R. eine Viewer-Benutzerkennung und ein oder mehrere Autoren.
     * 
     */
    public List<HCIUser> getUserL() {
        // Returns the live list, not a copy. It is null only after setUserL(null).
        return userL;
    }

    /**
     * Liste der verwendeten Benutzerkennungen im Resultat. Enthält i.d.R. eine Viewer-Benutzerkennung und ein oder mehrere Autoren.
     *
     */
    public void setUserL(List<HCIUser> userL) {
        this.userL = userL;
    }

    /**
     * Liste der Ratings entsprechend der uebergebenen Suchparameter, entweder zu einer Haltestelle oder zu einer Verbindung.
     * 
     */
    public List<HCIRating> getRatingL() {
        // Returns the live list. Each rating refers either to a stop or to a connection.
        return ratingL;
    }

    /**
     * Liste der Ratings entsprechend der uebergebenen Suchparameter, entweder zu einer Haltestelle oder zu einer Verbindung.
     *
     */
    public void setRatingL(List<HCIRating> ratingL) {
        this.ratingL = ratingL;
    }

}
