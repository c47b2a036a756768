/*
 * Result of a check-in trip search: a common block and a connection list, exposed to Gson from
 * version 1.16. The connection list starts empty; common stays null until setCommon is called.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceResult_CheckInTripSearch extends HCIServiceResult
{
	@Expose
	@Since(1.16)
	private HCICommon common;
	@Expose
	@Since(1.16)
	private List<HCIConnection> conL = new ArrayList<HCIConnection>();
	public HCICommon getCommon()
	{
		return common;
	}
	public void setCommon(HCICommon value)
	{
		this.common = value;
	}

	public List<HCIConnection> getConL()
	{
		return conL;
	}
	public void setConL(List<HCIConnection> value)
	{
		this.conL = value;
	}

}
