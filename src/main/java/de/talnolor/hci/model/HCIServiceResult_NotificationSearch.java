package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceResult_NotificationSearch
    extends HCIServiceResult
{

    @Expose
    @Since(1.16)
    private List<HCIUser> userL = new ArrayList<HCIUser>();
    @Expose
    @Since(1.16)
    private List<HCINotification> notificationL = new ArrayList<HCINotification>();

    /**
     * Liste der verwendeten Benutzerkennungen im Resultat. Enthält i.d.R. eine Viewer-Benutzerkennung und ein oder mehrere Autoren.
     * 
     */
    public List<HCIUser> getUserL() {
        // Returns the live list, not a copy.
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
     * Liste der erzeugten Benachrichtigungen, abhaengig von den uebergebenen Suchparametern.
     * 
     */
    public List<HCINotification> getNotificationL() {
        // Returns the live list. It is null only after setNotificationL(null).
        return notificationL;
    }

    /**
     * Liste der erzeugten Benachrichtigungen, abhaengig von den uebergebenen Suchparametern.
     *
     */
    public void setNotificationL(List<HCINotification> notificationL) {
        this.notificationL = notificationL;
    }

}
