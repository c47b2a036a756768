/*
 * Request carrying a list of users for a search, exposed to Gson from version 1.16; the list
 * starts empty.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_UserSearch extends HCIServiceRequest
{
	@Expose
	@Since(1.16)
	private List<HCIUser> userL = new ArrayList<HCIUser>();
	public List<HCIUser> getUserL()
	{
		return userL;
	}
	public void setUserL(List<HCIUser> value)
	{
		this.userL = value;
	}

}
