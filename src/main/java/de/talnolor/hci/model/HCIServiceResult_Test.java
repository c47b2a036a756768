/*
 * Holds a String output and four numeric or boolean outputs behind plain getters and setters, with
 * no logic.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIServiceResult_Test extends HCIServiceResult {

  @Expose
  private String output;
  @DefaultValue("0")
  @Expose
  private Integer outputInt = 0;
  @DefaultValue("0")
  @Expose
  private Integer outputLong = 0;
  @DefaultValue("0")
  @Expose
  private Double outputFloat = 0.0;
  /**
   * outputBool is a boxed Boolean, so using it directly in a condition throws a
   * NullPointerException once null has been set.
   */
  @DefaultValue("false")
  @Expose
  private Boolean outputBool = false;

  public String getOutput() {
    return output;
  }

  public void setOutput(String output) {
    this.output = output;
  }

  public Integer getOutputInt() {
    return outputInt;
  }

  public void setOutputInt(Integer outputInt) {
    this.outputInt = outputInt;
  }

  public Integer getOutputLong() {
    return outputLong;
  }

  public void setOutputLong(Integer outputLong) {
    this.outputLong = outputLong;
  }

  public Double getOutputFloat() {
    return outputFloat;
  }

  public void setOutputFloat(Double outputFloat) {
    this.outputFloat = outputFloat;
  }

  public Boolean getOutputBool() {
    return outputBool;
  }

  public void setOutputBool(Boolean outputBool) {
    this.outputBool = outputBool;
  }

}
