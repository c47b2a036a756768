/*
 * Wraps one HCIUser as a user-store result; with Gson set to a version below 1.16 the class and
 * its field are skipped.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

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
