/*
 * Tariff search request held as Gson-exposed fields: departure and arrival locations, a via list,
 * purchase and travel strings, a tariff context string and a single-ticket flag. Each field has a
 * plain getter and setter that runs no checks.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_TariffSearch extends HCIServiceRequest
{
	@Expose
	@Since(1.16)
	private HCILocation dep;
	@Expose
	@Since(1.16)
	private HCILocation arr;
	/**
	 * Starts empty, so callers can add vias through getViaL at once; setViaL can still swap in
	 * null.
	 */
	@Expose
	@Since(1.16)
	private List<HCITariffVia> viaL = new ArrayList<HCITariffVia>();
	@Expose
	@Since(1.16)
	private String purchase;
	@Expose
	@Since(1.16)
	private String travel;
	@Expose
	@Since(1.16)
	private String trfCtx;
	@DefaultValue("true")
	@Expose
	@Since(1.16)
	private Boolean singleTicket = true;
	public HCILocation getDep()
	{
		return dep;
	}
	public void setDep(HCILocation value)
	{
		this.dep = value;
	}

	public HCILocation getArr()
	{
		return arr;
	}
	public void setArr(HCILocation value)
	{
		this.arr = value;
	}

	public List<HCITariffVia> getViaL()
	{
		return viaL;
	}
	public void setViaL(List<HCITariffVia> value)
	{
		this.viaL = value;
	}

	public String getPurchase()
	{
		return purchase;
	}
	public void setPurchase(String value)
	{
		this.purchase = value;
	}

	public String getTravel()
	{
		return travel;
	}
	public void setTravel(String value)
	{
		this.travel = value;
	}

	public String getTrfCtx()
	{
		return trfCtx;
	}
	public void setTrfCtx(String value)
	{
		this.trfCtx = value;
	}

	public Boolean getSingleTicket()
	{
		return singleTicket;
	}
	public void setSingleTicket(Boolean value)
	{
		this.singleTicket = value;
	}

}
