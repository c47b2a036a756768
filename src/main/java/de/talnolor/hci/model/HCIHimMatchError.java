/*
 * Holds one error record with three integer fields, puic, idx and code, and an optional context
 * string, all exposed to Gson.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIHimMatchError {

    @DefaultValue("0")
    @Expose
    private Integer puic = 0;
    @DefaultValue("0")
    @Expose
    private Integer idx = 0;
    @DefaultValue("0")
    @Expose
    private Integer code = 0;
    @Expose
    private String ctx;

    public Integer getPuic() {
        return puic;
    }

    public void setPuic(Integer puic) {
        this.puic = puic;
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    /**
     * Fehlercode.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Optionaler Kontext-String zum Fehler.
     */
    public String getCtx() {
        return ctx;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

}
