/*
 * Wraps one HCIChatMessage for storing; Gson serializes the exposed msg field, which stays null
 * until setMsg is called.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(1.16)
public class HCIServiceRequest_ChatMessageStore extends HCIServiceRequest {

    @Since(1.16)
    @Expose
    private HCIChatMessage msg;

    public HCIChatMessage getMsg() {
        return msg;
    }

    public void setMsg(HCIChatMessage msg) {
        this.msg = msg;
    }

}
