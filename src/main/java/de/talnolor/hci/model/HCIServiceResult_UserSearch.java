/*
 * Carries the HCIUser list of a user-search result; class and field are marked @Since(1.16), so
 * Gson set to a lower version skips them, and the list starts empty, not null.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(value = 1.16)
public class HCIServiceResult_UserSearch extends HCIServiceResult {

    @Expose
    @Since(value = 1.16)
    private List<HCIUser> userL = new ArrayList<>();

    public List<HCIUser> getUserL() {
        return userL;
    }

    public void setUserL(List<HCIUser> userL) {
        this.userL = userL;
    }

}
