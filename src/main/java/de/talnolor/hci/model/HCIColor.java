/*
 * Plain Gson model of one colour with four Integer components, each starting at -1, so an object
 * built through the no-argument constructor keeps -1 for any component the JSON omits.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

/**
 * An RGBA colour; -1 marks a component as unset.
 */
public class HCIColor {

    /**
     * The initializer repeats the annotated default, so change both together.
     */
    @DefaultValue("-1")
    @Expose
    private Integer r = -1;

    @DefaultValue("-1")
    @Expose
    private Integer g = -1;

    @DefaultValue("-1")
    @Expose
    private Integer b = -1;

    @DefaultValue("-1")
    @Expose
    private Integer a = -1;

    public Integer getR() {
        return r;
    }

    public void setR(Integer r) {
        this.r = r;
    }

    public Integer getG() {
        return g;
    }

    public void setG(Integer g) {
        this.g = g;
    }

    public Integer getB() {
        return b;
    }

    public void setB(Integer b) {
        this.b = b;
    }

    public Integer getA() {
        return a;
    }

    public void setA(Integer a) {
        this.a = a;
    }
}
