/*
 * Stores one HIM event as four strings: received, date, title and content. None of them is parsed,
 * so any date format arrives exactly as read, and each field stays null until set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * A HIM event of a subscription.
 */
public class HCISubscrEventHIM {

    @Expose
    private String received;

    @Expose
    private String date;

    @Expose
    private String title;

    @Expose
    private String content;

    public String getReceived() {
        return received;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
