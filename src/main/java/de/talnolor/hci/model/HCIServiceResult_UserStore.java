package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Since;

@Since(value = 1.16)
public class HCIServiceResult_UserStore extends HCIServiceResult {

    @Expose
    @Since(value = 1.16)
    private HCIUser user;

    public HCIUser getUser() {
        return user;
    }

    public void setUser(HCIUser user) {
        this.user = user;
    }

}
