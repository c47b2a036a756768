/*
 * Gson model of one grid cell whose row and column start at 0 and whose message list starts empty,
 * so a cell the JSON leaves bare sits at 0,0 with no messages.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of a location grid with the messages it shows.
 */
public class HCIGridItem {

    @DefaultValue("0")
    @Expose
    private Integer row = 0;

    @DefaultValue("0")
    @Expose
    private Integer col = 0;

    /**
     * Starts as an empty ArrayList, so getMsgL returns a list when the JSON omits msgL; setMsgL
     * stores the given list itself.
     */
    @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();

    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getCol() {
        return col;
    }

    public void setCol(Integer col) {
        this.col = col;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }
}
