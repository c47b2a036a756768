/*
 * Request wrapping a single user to store, exposed to Gson from version 1.16; the user stays null
 * until set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(1.16)
public class HCIServiceRequest_UserStore extends HCIServiceRequest
{
	@Expose
	@Since(1.16)
	private HCIUser user;
	public HCIUser getUser()
	{
		return user;
	}
	public void setUser(HCIUser value)
	{
		this.user = value;
	}

}
