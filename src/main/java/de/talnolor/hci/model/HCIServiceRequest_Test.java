/*
 * Request with one field of each plain kind (a string, two integers, a double and a boolean),
 * exposed to Gson and reached through plain getters and setters.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIServiceRequest_Test extends HCIServiceRequest
{
	@Expose
	private String input;
	@DefaultValue("0")
	@Expose
	private Integer inputInt = 0;
	@DefaultValue("0")
	@Expose
	private Integer inputLong = 0;
	@DefaultValue("0")
	@Expose
	private Double inputFloat = 0.0;
	@DefaultValue("false")
	@Expose
	private Boolean inputBool = false;
	public String getInput()
	{
		return input;
	}
	public void setInput(String value)
	{
		this.input = value;
	}

	public Integer getInputInt()
	{
		return inputInt;
	}
	public void setInputInt(Integer value)
	{
		this.inputInt = value;
	}

	public Integer getInputLong()
	{
		return inputLong;
	}
	public void setInputLong(Integer value)
	{
		this.inputLong = value;
	}

	public Double getInputFloat()
	{
		return inputFloat;
	}
	public void setInputFloat(Double value)
	{
		this.inputFloat = value;
	}

	public Boolean getInputBool()
	{
		return inputBool;
	}
	public void setInputBool(Boolean value)
	{
		this.inputBool = value;
	}

}
