/*
 * Pairs a stop location with a dirStop location and a bothDir flag, mapped to JSON by Gson. Both
 * locations start null, and bothDir starts false as its @DefaultValue states.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCISubscrStationPair
{

	@Expose
    private HCILocation stop;
    @Expose
    private HCILocation dirStop;
    @DefaultValue("false")
    @Expose
    private Boolean bothDir = false;

    public HCILocation getStop() {
        return stop;
    }

    public void setStop(HCILocation value) {
        this.stop = value;
    }

    public HCILocation getDirStop() {
        return dirStop;
    }

    public void setDirStop(HCILocation value) {
        this.dirStop = value;
    }

    /**
     * Returns the boxed value, which is null only if null was set or read from JSON.
     */
    public Boolean getBothDir() {
        return bothDir;
    }

    public void setBothDir(Boolean value) {
        this.bothDir = value;
    }

}
