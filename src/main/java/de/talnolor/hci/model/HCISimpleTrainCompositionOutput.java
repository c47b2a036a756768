/*
 * Holds a leaving direction and a list of integers for a simple train composition output, both
 * exposed to Gson.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISimpleTrainCompositionOutput {

    /**
     * Starts at N, matching its declared default, so JSON without dir leaves N in place instead of
     * null.
     */
    @DefaultValue(value = "N")
    @Expose
    private HCISimpleTrainCompositionLeavingDirection dir = HCISimpleTrainCompositionLeavingDirection.N;
    /**
     * Starts empty, and getGroupL hands out this same list, so additions through it are
     * serialized.
     */
    @Expose
    private List<Integer> groupL = new ArrayList<Integer>();

    public List<Integer> getGroupL() {
        return groupL;
    }

    public void setGroupL(List<Integer> groupL) {
        this.groupL = groupL;
    }

    public HCISimpleTrainCompositionLeavingDirection getDir() {
        return dir;
    }

    public void setDir(HCISimpleTrainCompositionLeavingDirection dir) {
        this.dir = dir;
    }

}
