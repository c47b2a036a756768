/*
 * Holds one integer score together with a list of integer references to connections; both fields
 * are exposed to Gson, and the setters store the given list reference itself.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScore {

   @Expose
    private List<Integer> conRefL = new ArrayList<Integer>();
   /**
    * A new instance reports -1, matching the annotated default, until setScore or deserialization
    * sets a value.
    */
   @DefaultValue("-1")
   @Expose
    private Integer score = -1;

    /**
     * 
     * @return
     *     The score
     */
    public Integer getScore() {
        return score;
    }

    /**
     * 
     * @param score
     *     The score
     */
    public void setScore(Integer score) {
        this.score = score;
    }

    /**
     * 
     * @return
     *     The conRefL
     */
    public List<Integer> getConRefL() {
        return conRefL;
    }

    /**
     * 
     * @param conRefL
     *     The conRefL
     */
    public void setConRefL(List<Integer> conRefL) {
        this.conRefL = conRefL;
    }

}
