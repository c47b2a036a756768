/*
 * Wraps a single HCINotification for a store request; both class and field carry @Since(1.16), so
 * Gson set to an older version leaves them out.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(1.16)
public class HCIServiceRequest_NotificationStore extends HCIServiceRequest {

    /**
    * Notification
    */
    @Expose
    @Since(1.16)
    private HCINotification notification;


    public HCINotification getNotification() {
        return notification;
    }

    public void setNotification(HCINotification notification) {
        this.notification = notification;
    }
}
